/*
 * Two list screens are built from the files they find. The creations screen lists files in the
 * folder of ImageFileUtils.newImagePath, newest first, and a tap starts ShareActivity with that
 * file as "image_path". The cut-outs screen counts only files named like the crop screen's output
 * and shows an empty view when there are none.
 */
package com.example.samplestickerapp.stickermaker.erase.erase.albums

import android.graphics.Color
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solvenor.catcamera.utils.ImageFileUtils
import cutewallpapersstudio.auto.background.eraser.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.FakeMediaStore
import vn.dravatra.background.removebg.ShareActivity
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImageListsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun shown(activity: ListImageActivity): RecyclerView {
        shadowOf(Looper.getMainLooper()).idle()
        return activity.findViewById(R.id.image_list)
    }

    /** The saved pictures, newest first; a tap opens the newest on the share screen. */
    @Test
    fun creationsListTheSavedPicturesAndOpenOne() {
        // The folder is the parent of a fresh save path, so the files here go where saves go.
        val folder = File(ImageFileUtils.newImagePath()).parentFile!!
        // The folder is emptied so the count is exactly the two files added next; the !! fails if
        // the folder does not exist.
        folder.listFiles()!!.forEach { it.delete() }
        val old = FakeMediaStore.picture("old.png", 4, 4, Color.RED).copyTo(File(folder, "old.jpg")).apply { setLastModified(1_000_000) }
        // The last-modified times are 1,000,000 ms and 2,000,000 ms, so "new" is the newer file
        // and should be listed at position 0.
        val new = FakeMediaStore.picture("new.png", 4, 4, Color.BLUE).copyTo(File(folder, "new.jpg")).apply { setLastModified(2_000_000) }
        val screen = Robolectric.buildActivity(ListImageActivity::class.java).setup().get()
        val list = shown(screen)
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.image_list_empty).visibility)

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(ShareActivity::class.java.name, opened.component!!.className)
        // The share screen gets a file path rather than a Uri, so it opens the "image_path"
        // branch.
        assertEquals(new.path, opened.getStringExtra("image_path"))
        // Both files are deleted so later cases start with an empty folder.
        old.delete(); new.delete()
    }

    /** The crop screen's pictures are the cut-outs; with none, the empty state shows. */
    @Test
    fun cutOutsListTheCroppedPicturesOrTheEmptyState() {
        val empty = Robolectric.buildActivity(ListCutOutActivity::class.java).setup().get()
        // With no cut-outs the adapter is empty and the empty-state view is visible.
        assertEquals(0, shown(empty).adapter!!.itemCount)
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.image_list_empty).visibility)

        // Only the file starting "crop_" is expected, so the count is 1 even though two pictures
        // exist.
        FakeMediaStore.picture("crop_1.png", 4, 4, Color.RED)
        FakeMediaStore.picture("other.png", 4, 4, Color.RED)
        // A new screen is built because the list is read when a screen is created.
        val one = Robolectric.buildActivity(ListCutOutActivity::class.java).setup().get()
        assertEquals(1, shown(one).adapter!!.itemCount)
    }
}
