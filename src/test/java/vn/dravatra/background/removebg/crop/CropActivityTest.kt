/*
 * Opens CropActivity under Robolectric on a small, wide PNG, as a screen started for a result, and
 * checks what it answers. Choosing the 1:1 ratio and cropping finishes with RESULT_OK and a file
 * Uri to a square picture. Backing out finishes with RESULT_CANCELED and no result Intent.
 */
package vn.dravatra.background.removebg.crop

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import cutewallpapersstudio.auto.background.eraser.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CropActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** A 300 x 150 picture, opened as the editors open the crop screen: its Uri as data, for a result. */
    private fun open(): CropActivity {
        val file = File(app.cacheDir, "wide.png")
        // At 300 x 150 the picture is twice as wide as it is high, so a square crop must change
        // its shape.
        file.outputStream().use { Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val intent = Intent(app, CropActivity::class.java).setData(Uri.fromFile(file))
        val controller = Robolectric.buildActivity(CropActivity::class.java, intent)
        // Set before setup, so the activity already has a calling activity when it is created.
        shadowOf(controller.get()).setCallingActivity(ComponentName(app, "editor"))
        return controller.setup().get()
    }

    @Test
    fun cropsToTheChosenRatio() {
        val screen = open()
        screen.findViewById<TextView>(R.id.tv1_1).performClick()
        // Runs the work that the ratio click posted to the main looper before the crop is pressed.
        shadowOf(Looper.getMainLooper()).idle()
        screen.findViewById<TextView>(R.id.tvCropDeep).performClick()

        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val cropped = BitmapFactory.decodeFile(shadowOf(screen).resultIntent.data!!.path)
        // A width above zero rules out an empty picture, so equal sides mean a real square.
        assertTrue(cropped.width > 0)
        assertEquals(cropped.width, cropped.height)
    }

    @Test
    fun backingOutAnswersNothing() {
        val screen = open()
        screen.onBackPressedDispatcher.onBackPressed()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
        assertNull(shadowOf(screen).resultIntent)
    }
}
