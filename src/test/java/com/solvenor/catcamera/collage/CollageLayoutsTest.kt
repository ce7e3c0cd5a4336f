package com.solvenor.catcamera.collage

import android.graphics.RectF
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.solvenor.catcamera.collage.custom.MultiSplitLayout
import com.solvenor.catcamera.collage.custom.NineCellLayout
import com.solvenor.catcamera.collage.slant.SlantLayoutTwo
import com.solvenor.catcamera.collage.straight.StraightLayoutFive
import com.solvenor.catcamera.collage.straight.StraightLayoutTwo
import com.xiaopo.flying.puzzle.PuzzleLayout
import com.xiaopo.flying.puzzle.SquarePuzzleView
import com.xiaopo.flying.puzzle.custom.CircularPiece
import android.graphics.Bitmap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The collage's layouts as the puzzle view lays them out in a 300 x 300 square. */
@RunWith(RobolectricTestRunner::class)
class CollageLayoutsTest {
    /**
     * Measured and laid out at exactly 300 x 300, so the cell bounds are in those pixels. With
     * photos at 0 only the cells are laid out.
     */
    private fun laidOut(layout: PuzzleLayout, photos: Int = 0): SquarePuzzleView {
        val view = SquarePuzzleView(RuntimeEnvironment.getApplication())
        view.setPuzzleLayout(layout)
        repeat(photos) { view.addPiece(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)) }
        val exactly = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY)
        view.measure(exactly, exactly)
        view.layout(0, 0, 300, 300)
        return view
    }

    /**
     * RectF copies, so later padding does not move the snapshot.
     */
    private fun bounds(layout: PuzzleLayout) = (0 until layout.cellCount).map { RectF(layout.getCell(it).bounds) }

    private fun tap(view: View, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun cellsAreCutAsTheLayoutsAsk() {
        // Two over three, in reading order.
        val five = StraightLayoutFive(0).also { laidOut(it) }
        assertEquals(listOf(RectF(0f, 0f, 150f, 150f), RectF(150f, 0f, 300f, 150f), RectF(0f, 150f, 100f, 300f),
            RectF(100f, 150f, 200f, 300f), RectF(200f, 150f, 300f, 300f)), bounds(five))

        // A slanted cut from 56% to 44% leaves the halves of the same area as a straight one at 50%.
        val slant = SlantLayoutTwo(1).also { laidOut(it) }
        assertEquals(listOf(RectF(0f, 0f, 150f, 300f), RectF(150f, 0f, 300f, 300f)), bounds(slant))

        // Two thirds on the left, the right third halved, and a circle half the side in the centre.
        val shaped = MultiSplitLayout(6, 0).also { laidOut(it) }
        assertEquals(4, shaped.cellCount)
        // single fails unless exactly one cell is the circle.
        val circle = (0 until 4).map { shaped.getCell(it) }.single { it is CircularPiece }
        // Half of 300 is 150, centred: 75 to 225.
        assertEquals(RectF(75f, 75f, 225f, 225f), circle.bounds)
        assertTrue(bounds(shaped).containsAll(listOf(RectF(0f, 0f, 200f, 300f), RectF(200f, 0f, 300f, 150f), RectF(200f, 150f, 300f, 300f))))

        // Halves, the lower one cut at two thirds: not the upper one, as the layout before it does.
        val lowerCut = MultiSplitLayout(13, 0).also { laidOut(it) }
        assertTrue(bounds(lowerCut).containsAll(listOf(RectF(0f, 0f, 300f, 150f), RectF(0f, 150f, 200f, 300f), RectF(200f, 150f, 300f, 300f))))
    }

    @Test
    fun aTapSelectsThePhotoOfTheTopmostCellUnderIt() {
        val layout = NineCellLayout(5, 0)
        val view = laidOut(layout, photos = 2)
        val tapped = ArrayList<Int>()
        view.setOnPieceSelectedListener { _, position -> tapped.add(position) }
        // The centre lies in the circle, which sits over the other cell. (10, 10) lies outside it.
        tap(view, 150f, 150f)
        tap(view, 10f, 10f)
        val circle = (0 until 2).single { layout.getCell(it) is CircularPiece }
        // With two cells, the cell that is not the circle has index 1 - circle.
        assertEquals(listOf(circle, 1 - circle), tapped)
        assertEquals(1 - circle, view.handlingPiecePosition)
    }

    @Test
    fun paddingInsetsTheCellsAndRadiusRoundsTheirCorners() {
        val two = StraightLayoutTwo(1)
        val view = laidOut(two)
        view.setPiecePadding(10f)
        view.setPieceRadian(8f)
        // The outer lines move in by the padding, and each cell by as much again.
        assertEquals(listOf(RectF(20f, 20f, 140f, 280f), RectF(160f, 20f, 280f, 280f)), bounds(two))
        assertEquals(8f, two.getCell(1).cornerRadius)

        val shaped = NineCellLayout(5, 0)
        laidOut(shaped).setPieceRadian(8f)
        val circle = (0 until 2).map { shaped.getCell(it) }.single { it is CircularPiece }
        // A circle's radius stays at half its width whatever radian is set.
        assertEquals(circle.width / 2, circle.cornerRadius)
    }
}
