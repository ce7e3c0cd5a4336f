/*
 * Three solid-colour images are put into a fake media store before each case. The album picker is
 * then opened the way a collage opens it, and the result it sets is read. Picking the first and
 * third cells and confirming must return exactly those two Uris; leaving with back must return
 * RESULT_CANCELED and no images.
 */
package com.darsh.multipleimageselect

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.darsh.multipleimageselect.activities.AlbumSelectActivity
import com.darsh.multipleimageselect.models.Image
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.FakeMediaStore

@RunWith(RobolectricTestRunner::class)
class AlbumSelectActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val media = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

    /**
     * This keeps the Uris in insert order, so an index here matches a grid position.
     */
    private val inserted = ArrayList<Uri>()

    /** Three rows, each pointing at a small PNG the test writes. */
    @Before
    fun insertImages() {
        // The fake store is installed before anything is inserted, so the rows land in it.
        FakeMediaStore.install()
        for (name in listOf("red", "green", "blue")) {
            // Color.parseColor accepts the names red, green and blue, so each file is an 8x8
            // square of that colour.
            val file = FakeMediaStore.picture("$name.png", 8, 8, Color.parseColor(name))
            // insert returns the new row's Uri; the !! makes the setup fail if no row was created.
            inserted.add(app.contentResolver.insert(media, ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
                put(MediaStore.Images.Media.DATA, file.path)
            })!!)
        }
    }

    /** Opens the album as MainActivity does for a collage: "type" 0, up to 9 images. */
    private fun openAlbum() = Robolectric.buildActivity(AlbumSelectActivity::class.java,
        Intent(app, AlbumSelectActivity::class.java).putExtra("type", 0).putExtra("limit", 9)).setup().get()

    @Test
    fun returnsTheTwoImagesChosen() {
        val album = openAlbum()
        val grid = album.findViewById<RecyclerView>(R.id.album_grid)
        // Queued main-looper work runs first, so the grid has its rows before they are counted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, grid.adapter!!.itemCount)
        // The fake store lists its rows in the order inserted, so position i shows inserted[i].
        for (position in listOf(0, 2)) {
            // Positions 0 and 2 are tapped, which leaves the green image unpicked.
            grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        }
        album.findViewById<Button>(R.id.album_confirm).performClick()

        assertTrue(album.isFinishing)
        val result = shadowOf(album)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The typed overload of getParcelableArrayListExtra reads the "images" list back as Image
        // objects.
        val images = result.resultIntent.getParcelableArrayListExtra("images", Image::class.java)!!
        assertEquals(listOf(inserted[0], inserted[2]), images.map { it.uri })
    }

    @Test
    fun backingOutReturnsNothing() {
        val album = openAlbum()
        // Leaving with back skips the confirm button, so nothing is chosen.
        album.onBackPressedDispatcher.onBackPressed()

        assertTrue(album.isFinishing)
        val result = shadowOf(album)
        assertEquals(Activity.RESULT_CANCELED, result.resultCode)
        // The ?. covers a cancelled finish that sets no result intent at all.
        assertNull(result.resultIntent?.getParcelableArrayListExtra("images", Image::class.java))
    }
}
