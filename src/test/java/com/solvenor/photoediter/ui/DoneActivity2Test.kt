/*
 * Drives DoneActivity2 under Robolectric with a result JPEG in the cache folder and FakeMediaStore
 * serving as the media provider. setUp initialises PrefsStore, installs a new store and writes a
 * 30 by 20 blue JPEG. open() then starts the screen with that file's Uri as data. The tests check
 * the shown picture and the gallery row the screen writes, and the rate fragment that holds the
 * ad's slot until the user rates. They also check the share, open and home buttons, and that the
 * file is removed only when the screen is left.
 */
package com.solvenor.photoediter.ui

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import app.notify.PrefsStore
import com.lanbenix.ratemodule.RateFragment
import testing.FakeMediaStore
import com.solvenor.photoediter.R
import com.solvenor.photoediter.utils.RatingPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DoneActivity2Test {
    /**
     * A new store for each test, so rows holds only what this screen inserted.
     */
    private lateinit var media: FakeMediaStore
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The screen deletes this file once it is left, so setUp writes it again for every test.
     */
    private lateinit var result: File

    @Before
    fun setUp() {
        PrefsStore.getInstance().init(app)
        media = FakeMediaStore.install()
        result = File(app.cacheDir, "photo.jpg")
        result.outputStream().use {
            // Width 30 and height 20; the later asserts compare against these.
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.JPEG, 100, it)
        }
    }

    /** As the filter screen opens it: the result file's Uri as data. */
    private fun open() = Robolectric.buildActivity(DoneActivity2::class.java,
        Intent(app, DoneActivity2::class.java).setData(Uri.fromFile(result))).setup()

    /** It shows the result, saves a copy to the gallery, and shows the rate screen in the ad's place. */
    @Test
    fun showsAndSavesTheResult() {
        val screen = open().get()
        // Runs the work posted to the main looper, so the gallery row and the hidden progress bar
        // are in place before they are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(30, screen.findViewById<ImageView>(R.id.image_view).drawable.intrinsicWidth)
        // single() proves the screen inserted exactly one row.
        val row = media.rows.single()
        assertEquals("Pictures/Background_Eraser", row.getAsString(MediaStore.Images.Media.RELATIVE_PATH))
        // update merges later values into a row, so 0 here means the screen cleared the pending
        // flag after writing the bytes.
        assertEquals(0, row.getAsInteger(MediaStore.Images.Media.IS_PENDING))
        // DATA is the file the fake store serves, so a decoded height of 20 shows the picture's
        // bytes were written there.
        assertEquals(20, BitmapFactory.decodeFile(row.getAsString(MediaStore.Images.Media.DATA)).height)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.progress_bar).visibility)

        // The rate fragment holds frame_container while the ad view stays invisible; rate_now
        // opens the store page, marks the user rated and swaps which of the two views shows.
        assertTrue(screen.supportFragmentManager.findFragmentById(R.id.frame_container) is RateFragment)
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.native_view).visibility)
        screen.findViewById<View>(R.id.rate_now).performClick()
        assertEquals("market://details?id=cutewallpapersstudio.auto.background.eraser", shadowOf(screen).nextStartedActivity.dataString)
        assertTrue(RatingPrefs.isRated())
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.native_view).visibility)
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.frame_container).visibility)
    }

    /** Once rated, the ad's place is not taken again. */
    @Test
    fun aRatedUserGetsNoRateScreen() {
        // Set before open, so the screen already sees it as it is created.
        RatingPrefs.setRated(true)
        val screen = open().get()
        assertEquals(null, screen.supportFragmentManager.findFragmentById(R.id.frame_container))
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.frame_container).visibility)
    }

    /** Share and open hand the picture on; home goes back to a fresh home screen; leaving, not rotating, deletes the file. */
    @Test
    fun buttonsShareOpenAndGoHome() {
        val controller = open()
        // A rotation makes the screen again from the same picture, which stays until it is left.
        val screen = controller.recreate().get()
        assertEquals(30, screen.findViewById<ImageView>(R.id.image_view).drawable.intrinsicWidth)
        screen.findViewById<View>(R.id.btn_share).performClick()
        val share = shadowOf(screen).nextStartedActivity
        assertEquals("vn.dravatra.background.removebg.ShareActivity", share.component!!.className)
        // Share passes the file path as a plain string extra, not a Uri.
        assertEquals(result.path, share.getStringExtra("image_path"))

        screen.findViewById<View>(R.id.btn_open).performClick()
        val open = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        // Open shows the gallery's image collection, not the single file.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, open.data)

        screen.findViewById<View>(R.id.btn_home).performClick()
        val home = shadowOf(screen).nextStartedActivity
        assertEquals("vn.dravatra.background.removebg.MainActivity", home.component!!.className)
        // The flags must equal exactly these two; any extra flag fails.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, home.flags)
        assertTrue(screen.isFinishing)

        // Leaving through pause, stop and destroy on a finishing screen deletes the file, unlike
        // the destroy inside recreate.
        controller.pause().stop().destroy()
        assertFalse(result.exists())
    }
}
