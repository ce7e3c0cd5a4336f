/*
 * Drives the sticker library's StickerView with made-up touch events on a 400 by 400 view. A
 * sticker is added, dragged, deselected and reselected, and then both of its corner icons are
 * tapped. The delete icon sits at gravity 0 and the edit icon at gravity 1; the edit icon's event
 * counts action-up calls. The coordinates hold only because the sticker starts centred; touch, tap
 * and drag build every gesture from single MotionEvents.
 */
package ui.sticker

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View.MeasureSpec
import androidx.core.content.ContextCompat
import com.xiaopo.flying.sticker.BitmapStickerIcon
import com.xiaopo.flying.sticker.DeleteIconEvent
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.R
import com.xiaopo.flying.sticker.StickerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The sticker view as the editors set it up: a delete icon and an edit icon through StickerListenerAdapter. */
@RunWith(RobolectricTestRunner::class)
class StickerKitTest {
    @Test
    fun addSelectMoveEditAndDelete() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = StickerView(activity, null).apply {
            // Exact 400 by 400 puts the view's centre at 200, 200, where the sticker lands.
            measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY))
            layout(0, 0, 400, 400)
        }
        var edits = 0
        val delete = BitmapStickerIcon(ContextCompat.getDrawable(activity, R.drawable.sticker_ic_close_white_18dp), 0)
            .apply { setIconEvent(DeleteIconEvent()) }
        val edit = BitmapStickerIcon(ContextCompat.getDrawable(activity, R.drawable.sticker_ic_flip_white_18dp), 1)
            .apply { setIconEvent(object : StickerListenerAdapter() {
                // The edit icon's event only counts, so edits shows how many taps reached it.
                override fun onActionUp(stickerView: StickerView, event: MotionEvent) { edits++ }
            }) }
        view.setIcons(listOf(delete, edit))

        // A 100 x 100 sticker lands in the middle: 150..250 both ways.
        val sticker = DrawableSticker(BitmapDrawable(activity.resources, Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)))
        view.addSticker(sticker)
        assertSame(sticker, view.getCurrentSticker())

        // Dragged 60 right and 30 down: 210..310 by 180..280.
        drag(view, 200f to 200f, 260f to 230f)
        // 160, 160 is outside 210..310 by 180..280, so the tap clears the selection.
        tap(view, 160f, 160f)
        assertNull(view.getCurrentSticker())
        tap(view, 260f, 230f)
        assertSame(sticker, view.getCurrentSticker())

        // 310, 180 is the moved sticker's top-right corner, where the edit icon sits.
        tap(view, 310f, 180f)
        assertEquals(1, edits)
        // 210, 180 is the top-left corner, the delete icon; afterwards a tap on the old centre
        // finds no sticker.
        tap(view, 210f, 180f)
        assertNull(view.getCurrentSticker())
        tap(view, 260f, 230f)
        assertNull(view.getCurrentSticker())
    }

    private fun touch(view: StickerView, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        // The down time equals the event time, and the meta state is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    private fun tap(view: StickerView, x: Float, y: Float) {
        touch(view, MotionEvent.ACTION_DOWN, x, y)
        touch(view, MotionEvent.ACTION_UP, x, y)
        // The sleep moves the clock a second on, so consecutive taps get distinct times.
        SystemClock.sleep(1000)
    }

    private fun drag(view: StickerView, from: Pair<Float, Float>, to: Pair<Float, Float>) {
        touch(view, MotionEvent.ACTION_DOWN, from.first, from.second)
        touch(view, MotionEvent.ACTION_MOVE, to.first, to.second)
        touch(view, MotionEvent.ACTION_UP, to.first, to.second)
    }
}
