/*
 * Opens PhotoEditorActivity on one 40 by 30 PNG registered as a MediaStore row. The tests drive
 * its tools by clicking views, tapping list items and sliding seek bars. After each action the
 * main looper is idled so that posted work runs, and results are read from views or, by
 * reflection, from the activity's private fields. waitFor also sleeps between idles, which gives
 * loading work on other threads real time to finish. Activities the editor starts are checked
 * through Robolectric's shadow instead of being run.
 */
package com.solvenor.catcamera

import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.notify.PrefsStore
import com.darsh.multipleimageselect.models.Image
import com.raed.drawingview.DrawingView
import com.solvenor.catcamera.utils.ConfigLoader
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.StickerView
import com.xiaopo.flying.sticker.TextSticker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import testing.FakeMediaStore
import vn.dravatra.background.removebg.ShareActivity
import vn.dravatra.background.removebg.crop.CropActivity
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PhotoEditorActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var media: FakeMediaStore
    private lateinit var controller: ActivityController<PhotoEditorActivity>
    /**
     * Replaced when the activity is recreated, so the helpers act on the live instance.
     */
    private lateinit var screen: PhotoEditorActivity

    /** The app's start has loaded the editing lists; the photo is a MediaStore row. */
    @Before
    fun openAsHomeDoes() {
        PrefsStore.getInstance().init(app)
        ConfigLoader.loadConfigs(app)
        media = FakeMediaStore.install()
        // A real PNG in the cache directory, referenced from the MediaStore row through its DATA
        // path.
        val file = File(app.cacheDir, "photo.png")
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val uri = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            ContentValues().apply { put(MediaStore.Images.Media.DATA, file.path) })
        val intent = Intent(app, PhotoEditorActivity::class.java)
            .putParcelableArrayListExtra("list_image", arrayListOf(Image(0, "", uri, false)))
        controller = Robolectric.buildActivity(PhotoEditorActivity::class.java, intent).setup()
        screen = controller.get()
        // Setup returns only after the photo has been decoded into sourceBitmap.
        waitFor { field<Bitmap?>("sourceBitmap") != null }
    }

    /**
     * Reads a private field by name with an unchecked cast; a renamed field makes the test fail
     * with an exception, not an assertion.
     */
    private fun <T> field(name: String): T =
        PhotoEditorActivity::class.java.getDeclaredField(name).apply { isAccessible = true }.get(screen) as T

    /** Runs the main looper, as the device would, until the condition holds. */
    private fun waitFor(condition: () -> Boolean) {
        // The deadline caps the loop at 15 seconds, and the 20 ms sleep gives other threads time
        // to run; the last idle plus the assert make a timeout fail with the condition false.
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(condition())
    }

    private fun click(id: Int) {
        screen.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the item at that position of a list, once the list shows it. */
    private fun tapItem(listId: Int, position: Int) {
        val list = screen.findViewById<RecyclerView>(listId)
        // The list binds holders only after layout, so the tap waits until the position has one.
        waitFor { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun slide(seekBarId: Int, progress: Int) {
        val seekBar = screen.findViewById<SeekBar>(seekBarId)
        // Setting progress in code never calls the tracking callbacks, so the stop callback is
        // called directly for code that reacts when a slide ends.
        seekBar.progress = progress
        shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
    }

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    @Test
    fun filterAndTransformWorkOnThePhoto() {
        click(R.id.filter)
        tapItem(R.id.filterList, 2)
        // Item 2 of the filter list carries this config string.
        assertEquals("@adjust contrast 1.4", field("filterConfig"))
        slide(R.id.seekBarFilterIntensity, 50)
        // 50 on the intensity bar gives 0.5.
        assertEquals(0.5f, field<Float>("filterIntensity"))
        click(R.id.bar_left)
        assertEquals("@adjust contrast 1.4", field("savedFilterConfig"))

        click(R.id.transform)
        click(R.id.flipHor)
        // Matrix values are in row order, and a horizontal scale of -1 means the picture is
        // mirrored left to right.
        val mirror = FloatArray(9).also { field<android.graphics.Matrix>("transformMatrix").getValues(it) }
        assertEquals(-1f, mirror[android.graphics.Matrix.MSCALE_X])
        assertTrue(screen.hasTransformChanges())
        val before = field<Bitmap>("editedBitmap")
        click(R.id.transformRotate)
        val rotated = field<Bitmap>("editedBitmap")
        // A quarter turn swaps width and height; for example, 40 by 30 becomes 30 by 40.
        assertEquals(before.height, rotated.width)
        assertEquals(before.width, rotated.height)

        // The crop starts from the edited picture, flipped and rotated.
        click(R.id.crop)
        // The crop screen is not run; the file in its intent's data must decode to the rotated
        // size.
        val crop = shadowOf(screen).nextStartedActivityForResult
        assertEquals(CropActivity::class.java.name, crop.intent.component!!.className)
        val sent = BitmapFactory.decodeFile(crop.intent.data!!.path)
        assertEquals(rotated.width, sent.width)
        assertEquals(rotated.height, sent.height)
    }

    @Test
    fun stickersAndTextTakeTheirAttributes() {
        val stickers = screen.findViewById<StickerView>(R.id.vb)
        click(R.id.sticker)
        tapItem(R.id.stickerList, 0)
        val sticker = stickers.currentSticker as DrawableSticker
        slide(R.id.seekBarOverlayOpacity, 50)
        // Half opacity on a 0 to 255 alpha: 255 × 50 / 100 = 127.5, kept as 127.
        assertEquals(127, sticker.drawable.alpha)
        click(R.id.bar_left)

        click(R.id.text)
        val text = stickers.currentSticker as TextSticker
        screen.findViewById<EditText>(R.id.text_input).setText("Hello")
        click(R.id.btn_bold)
        click(R.id.italic_icon)
        click(R.id.underline_icon)
        click(R.id.shadow_icon)
        assertFalse(screen.findViewById<View>(R.id.strike_icon).isShown)
        assertEquals("Hello", text.text)
        // The mask limits the comparison to these three flags, so other flags on the paint do not
        // matter.
        assertEquals(Paint.FAKE_BOLD_TEXT_FLAG or Paint.UNDERLINE_TEXT_FLAG or Paint.STRIKE_THRU_TEXT_FLAG,
            text.paintFlags and (Paint.FAKE_BOLD_TEXT_FLAG or Paint.UNDERLINE_TEXT_FLAG or Paint.STRIKE_THRU_TEXT_FLAG))
        assertEquals(Typeface.ITALIC, text.typefaceStyle)

        // The text panel still works once the screen is made again, as after a rotation.
        screen = controller.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        // There is no assertion here: the clicks pass as long as the new instance's text panel
        // does not throw.
        click(R.id.btn_bold)
        click(R.id.italic_icon)
    }

    @Test
    fun brushOverlayBackgroundRatioAndFit() {
        click(R.id.brush)
        val drawing: View = screen.findViewById<DrawingView>(R.id.b3)
        touch(drawing, MotionEvent.ACTION_DOWN, 10f, 10f)
        touch(drawing, MotionEvent.ACTION_MOVE, 60f, 40f)
        touch(drawing, MotionEvent.ACTION_UP, 60f, 40f)
        // A down, move and up stroke marks the picture as having unsaved changes.
        assertTrue(field("hasUnsavedChanges"))
        click(R.id.bar_right)

        // The overlay file is already downloaded, so it shows at once.
        File(app.filesDir, "overlay_light.png").writeBytes(File("src/main/assets/overlays/overlay_light.png").readBytes())
        val overlay = screen.findViewById<ImageView>(R.id.c5)
        click(R.id.overlay)
        tapItem(R.id.overlayList, 0)
        assertEquals(View.VISIBLE, overlay.visibility)
        // A second tap on the same overlay hides it again.
        tapItem(R.id.overlayList, 0)
        assertEquals(View.GONE, overlay.visibility)
        click(R.id.bar_right)

        click(R.id.Oc)
        tapItem(R.id.bg_colors, 1)
        assertEquals(Color.parseColor("#FF8A80"), (screen.findViewById<ImageView>(R.id.H4).background as ColorDrawable).color)
        click(R.id.bar_right)

        click(R.id.qd)
        val ratios = screen.findViewById<RecyclerView>(R.id.fragment_ratio_list)
        // Waiting for position 4 ensures positions 3 and 4 are both bound; they are then clicked
        // with no idle between.
        waitFor { ratios.findViewHolderForAdapterPosition(4) != null }
        val (first, second) = listOf(3, 4).map { ratios.findViewHolderForAdapterPosition(it)!!.itemView }
        first.performClick()
        // A second tap before the list is laid out again is ignored.
        second.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val photo = screen.findViewById<FrameLayout>(R.id.W1).layoutParams
        // The frame must hold item 3's 16:9, where 320 by 180 gives 1.78, within 0.02.
        assertEquals(16f / 9, photo.width.toFloat() / photo.height, 0.02f)
        click(R.id.bar_right)

        click(R.id.fit)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.Y1).visibility)
        // The fit tool's title becomes the unfit string.
        assertEquals(app.getString(R.string.unfit), screen.findViewById<com.solvenor.catcamera.widget.ItemToolView>(R.id.fit).titleItem)
        // Unfit stays on screen and brings the tools back.
        assertTrue(screen.findViewById<View>(R.id.fit).isShown)
        click(R.id.fit)
        // A second click undoes fit and brings the brush tool back as well.
        assertTrue(screen.findViewById<View>(R.id.Y1).isShown && screen.findViewById<View>(R.id.brush).isShown)
    }

    @Test
    fun saveWritesThePictureAndOpensTheShareScreen() {
        shadowOf(screen).clickMenuItem(R.id.S5)
        // The share screen is only recorded as started; its data Uri maps through FakeMediaStore
        // to the saved file, which must decode.
        val share = shadowOf(screen).nextStartedActivity
        assertEquals(ShareActivity::class.java.name, share.component!!.className)
        val saved = media.fileOf(share.data!!)
        assertNotNull(BitmapFactory.decodeFile(saved.path))
    }

    @Test
    fun backOffersSaveDiscardOrCancel() {
        // The neutral button leaves the editor open; the negative button, after a second back
        // press, finishes it.
        screen.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(screen.isFinishing)

        screen.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
    }
}
