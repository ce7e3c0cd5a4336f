/*
 * Builds ShareActivity directly with one of the two inputs it takes, a content Uri as data or a
 * file path in the image_path extra, and checks that the path label shows it and what the buttons
 * do. The second test points shared storage at the cache, so a real file can be written where the
 * app's image-path helper puts it.
 */
package vn.dravatra.background.removebg

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.widget.TextView
import androidx.core.content.IntentCompat
import com.solvenor.catcamera.utils.ImageFileUtils
import cutewallpapersstudio.auto.background.eraser.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ShareActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The editors send the saved picture's Uri as data; More shares it through the chooser. */
    @Test
    fun sharesTheEditorsPictureThroughTheChooser() {
        val saved = Uri.parse("content://media/external/images/media/7")
        val screen = Robolectric.buildActivity(ShareActivity::class.java, Intent(app, ShareActivity::class.java).setData(saved)).setup().get()
        // The Uri's string is what the path label shows.
        assertEquals(saved.toString(), screen.findViewById<TextView>(R.id.tvFilePath).text.toString())

        screen.findViewById<TextView>(R.id.more).performClick()
        // More starts a chooser that wraps the send intent.
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = IntentCompat.getParcelableExtra(chooser, Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(saved, IntentCompat.getParcelableExtra(send, Intent.EXTRA_STREAM, Uri::class.java))
        assertEquals("Background Eraser", send.getStringExtra(Intent.EXTRA_SUBJECT))

        // The toolbar's up item finishes the screen.
        shadowOf(screen).clickMenuItem(android.R.id.home)
        assertTrue(screen.isFinishing)
    }

    /** Home sends the picture's file as "image_path"; an app that is not installed gets a message. */
    @Test
    fun tellsWhenTheAppOfAButtonIsMissing() {
        // Shared storage as on a device: Pictures lies in the external storage root.
        val storage = File(app.cacheDir, "storage").toPath()
        // The storage root and the public directory both point at the same cache folder, so
        // Pictures falls inside it.
        ShadowEnvironment.setExternalStorageDirectory(storage)
        ShadowEnvironment.setExternalStoragePublicDirectory(storage)
        // outputDir is shared state that can outlive a test, so it is cleared before newImagePath
        // is asked for a path.
        ImageFileUtils.outputDir = null
        val path = ImageFileUtils.newImagePath()
        // A 4 by 4 JPEG is written, so the path names a real file.
        File(path).outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val screen = Robolectric.buildActivity(ShareActivity::class.java, Intent(app, ShareActivity::class.java).putExtra("image_path", path)).setup().get()
        assertEquals(path, screen.findViewById<TextView>(R.id.tvFilePath).text.toString())

        screen.findViewById<TextView>(R.id.whatsapp).performClick()
        // The target app is not installed under Robolectric, so the button shows this toast
        // instead of starting it.
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast())
    }
}
