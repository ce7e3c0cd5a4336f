/*
 * Tests ImageFiltersActivity opened with a 30 by 20 red PNG's file Uri, with FakeMediaStore
 * serving as the gallery. open builds and starts the screen, items reads the private filterItems
 * list by reflection to reach each effect's filter, and preview reads the shown drawable. The
 * tests cover the first view, each effect and its sliders, saving to the gallery with the rating
 * dialogs, share and next, the save button leading to DoneActivity2, and closing when no picture
 * is given.
 */
package com.solvenor.photoediter.ui.filters

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.notify.PrefsStore
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import testing.FakeMediaStore
import com.solvenor.photoediter.R
import com.solvenor.photoediter.ui.DoneActivity2
import com.solvenor.photoediter.utils.RatingPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImageFiltersActivityTest {
    /**
     * A new store per test; rows gathers each save's insert in order.
     */
    private lateinit var media: FakeMediaStore
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var picture: File

    @Before
    fun setUp() {
        PrefsStore.getInstance().init(app)
        media = FakeMediaStore.install()
        picture = File(app.cacheDir, "picked.png")
        picture.outputStream().use {
            // A 30 by 20 picture; widths of 30 and heights of 20 below trace back to it.
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }

    /** The screen as its caller opens it: the picture's file Uri as data. */
    private fun open(data: Uri? = Uri.fromFile(picture)) =
        Robolectric.buildActivity(ImageFiltersActivity::class.java, Intent(app, ImageFiltersActivity::class.java).setData(data)).setup().get()

    @Suppress("UNCHECKED_CAST")
    private fun items(screen: ImageFiltersActivity) =
        ImageFiltersActivity::class.java.getDeclaredField("filterItems").apply { isAccessible = true }.get(screen) as List<FilterItem2>

    private fun preview(screen: ImageFiltersActivity) = screen.findViewById<ImageViewTarget>(R.id.main_preview_image).drawable

    @Test
    fun showsThePictureAndTheEffects() {
        val screen = open()
        assertEquals(30, preview(screen).intrinsicWidth)
        assertEquals(20, preview(screen).intrinsicHeight)
        // The effect list holds 28 entries.
        assertEquals(28, screen.findViewById<RecyclerView>(R.id.filter_list).adapter!!.itemCount)
        // The hidden GL view takes the picture's own size.
        val gl = screen.findViewById<View>(R.id.fast_image_view).layoutParams
        // The GL view's layout params carry the picture's 30 by 20.
        assertEquals(30, gl.width)
        assertEquals(20, gl.height)
    }

    /**
     * Each effect of the list, tapped in turn, draws the picture through its own filter graph and
     * its sliders set the filter's parameters; the effect left behind is destroyed, not the new one.
     */
    @Test
    fun eachEffectFiltersThePictureAndItsOptionsSetItsParameters() {
        val screen = open()
        val list = screen.findViewById<RecyclerView>(R.id.filter_list)
        val options = screen.findViewById<LinearLayout>(R.id.effect_options_container)
        val toggle = screen.findViewById<View>(R.id.fab_toggle_options)
        val items = items(screen)
        // Position 0 is already selected when the screen opens, so it is only checked for sliders,
        // never clicked.
        for (position in items.indices) {
            val effect = items[position].effect
            if (position > 0) {
                // Scrolling and idling first lays the row out; otherwise
                // findViewHolderForAdapterPosition would return null.
                list.scrollToPosition(position)
                shadowOf(Looper.getMainLooper()).idle()
                list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
                shadowOf(Looper.getMainLooper()).idle()
                // The new filter's width of 30 is the picture's frame; the previous filter's width
                // of 0 shows it was destroyed.
                assertEquals("effect $position's frame", 30, effect.filter.width)
                assertEquals("effect ${position - 1} destroyed", 0, items[position - 1].effect.filter.width)
                assertTrue(items[position].isSelected)
            }
            // The toggle is hidden exactly when the effect has no parameters.
            assertEquals(effect.parameterCount == 0, toggle.visibility == View.GONE)
            if (effect.parameterCount == 0) continue
            // Options may already be open from the previous effect, so the toggle is clicked only
            // when they are not.
            if (options.visibility != View.VISIBLE) toggle.performClick()
            // Each parameter adds a TextView label and then a SeekBar, so there are twice as many
            // children as parameters.
            assertEquals(2 * effect.parameterCount, options.childCount)
            for (i in 0 until options.childCount step 2) {
                val key = (options.getChildAt(i) as TextView).text.toString()
                val slider = options.getChildAt(i + 1) as SeekBar
                assertEquals("$key of effect $position", slider.progress.toFloat(), effect.filter.getParameter(key), 0.5f)
                // Picks a value between 0 and 20 that differs from the current one: progress 10
                // gives 13, progress 19 gives 1.
                val value = (slider.progress + 3) % 21
                slider.progress = value
                // Setting progress alone must reach the filter, through the slider's listener,
                // within 0.01.
                assertEquals("$key of effect $position", value.toFloat(), effect.filter.getParameter(key), 0.01f)
            }
        }
    }

    /** Save puts the picture into the gallery and offers the rating; a later save tells where it went. */
    @Test
    fun saveWritesThePictureToTheGallery() {
        val screen = open()
        screen.findViewById<View>(R.id.fab_save).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // One save gives exactly one row.
        val row = media.rows.single()
        assertEquals("Pictures/Background_Eraser", row.getAsString(MediaStore.Images.Media.RELATIVE_PATH))
        assertEquals(0, row.getAsInteger(MediaStore.Images.Media.IS_PENDING))
        assertEquals(30, BitmapFactory.decodeFile(row.getAsString(MediaStore.Images.Media.DATA)).width)

        // The save dialog shows the saved picture at width 30 in photo_view.
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals(30, ((dialog.customView!!.findViewById<android.widget.ImageView>(R.id.photo_view)).drawable as BitmapDrawable).bitmap.width)
        // Its first button leads to the rating, and says so.
        assertEquals(app.getString(R.string.dialog_title_rate), dialog.getActionButton(DialogAction.POSITIVE).text.toString())
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        val rating = ShadowDialog.getLatestDialog() as MaterialDialog
        // Accepting the rating dialog sets the rate state to 1 and opens the store page.
        rating.getActionButton(DialogAction.POSITIVE).performClick()
        assertEquals(1, RatingPrefs.getRateState())
        assertEquals("market://details?id=cutewallpapersstudio.auto.background.eraser", shadowOf(screen).nextStartedActivity.dataString)

        screen.findViewById<View>(R.id.fab_save).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The second save brings a plain notice instead, naming the relative folder and the
        // display name of the second row.
        val notice = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals("Pictures/Background_Eraser/" + media.rows[1].getAsString(MediaStore.Images.Media.DISPLAY_NAME),
            notice.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    /** Share hands the picture to the share screen; Next hands it to the frames screen. */
    @Test
    fun shareAndNextHandOnThePicture() {
        val screen = open()
        screen.findViewById<View>(R.id.fab_share).performClick()
        val share = shadowOf(screen).nextStartedActivity
        assertEquals("vn.dravatra.background.removebg.ShareActivity", share.component!!.className)
        // Share passes a file path extra, which decodes to the full 30 wide picture.
        val shared = share.getStringExtra("image_path")!!
        assertEquals(30, BitmapFactory.decodeFile(shared).width)

        screen.findViewById<View>(R.id.nextBtn).performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals("com.solvenor.catcamera.frame.FramesActivity", next.component!!.className)
        // Next passes the picture as a file Uri in data.
        assertEquals(20, BitmapFactory.decodeFile(next.data!!.path).height)
    }

    /** The save button writes the result and opens the result screen with it; back leaves. */
    @Test
    fun saveButtonOpensTheResultScreen() {
        val screen = open()
        screen.findViewById<View>(R.id.save_button).performClick()
        var done: Intent? = null
        // Gives the save up to about five seconds: each round runs main-looper tasks and, while
        // nothing has started, sleeps 100 ms.
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            done = shadowOf(screen).nextStartedActivity ?: run { Thread.sleep(100); null }
            if (done != null) break
        }
        assertEquals(DoneActivity2::class.java.name, done!!.component!!.className)
        assertEquals(30, BitmapFactory.decodeFile(done.data!!.path).width)
        // The progress view is hidden again once the result screen is started.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.main_progress).visibility)

        // Back through the dispatcher finishes the screen.
        screen.onBackPressedDispatcher.onBackPressed()
        assertTrue(screen.isFinishing)
    }

    /** Without a picture the screen says so and closes. */
    @Test
    fun closesWithoutAPicture() {
        val screen = open(null)
        // With null data the screen shows the load error toast and finishes.
        assertEquals(app.getString(R.string.load_image_error), ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
    }
}
