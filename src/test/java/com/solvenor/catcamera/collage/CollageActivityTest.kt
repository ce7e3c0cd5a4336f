/*
 * Opens CollageActivity through AppHost with photos registered as MediaStore rows. The tests
 * exercise its layout, border, sticker, background, overlay, filter, per-photo and save tools. The
 * host follows the activity on top, so screen moves into the crop, album and effect screens and
 * back, while collage keeps the collage itself for reading its private fields. Actions go through
 * the host's click, tapItem, settle and waitFor helpers, and results are read by reflection from
 * the activity, its PuzzleView and the pieces. One photo is shown as two puzzle photos, which is
 * why open waits for at least two.
 */
package com.solvenor.catcamera.collage

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import app.notify.PrefsStore
import com.darsh.multipleimageselect.activities.AlbumSelectActivity
import com.darsh.multipleimageselect.models.Image
import com.solvenor.catcamera.R
import com.solvenor.catcamera.collage.custom.TwentyThemeStraightLayout
import com.solvenor.catcamera.collage.slant.SlantLayoutTwo
import com.solvenor.catcamera.frame.EffectActivity
import com.solvenor.catcamera.utils.ColorPalette
import com.solvenor.catcamera.utils.ConfigLoader
import com.xiaopo.flying.puzzle.PuzzleLayout
import com.xiaopo.flying.puzzle.PuzzleView
import com.xiaopo.flying.puzzle.custom.ResourcePiece
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.StickerIconEvent
import com.xiaopo.flying.sticker.StickerView
import com.xiaopo.flying.sticker.TextSticker
import launcher.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.FakeMediaStore
import testing.click
import testing.tapItem
import testing.waitFor
import vn.dravatra.background.removebg.ShareActivity

@RunWith(RobolectricTestRunner::class)
class CollageActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var media: FakeMediaStore
    /**
     * JUnit makes a new instance for each test, so every test starts with its own host.
     */
    private val host = AppHost()
    private lateinit var collage: CollageActivity

    /** The screen on top: the collage, or one it opened. */
    private val screen get() = host.top!!

    /** The app's start has loaded the editing lists. */
    @Before
    fun startApp() {
        PrefsStore.getInstance().init(app)
        ConfigLoader.loadConfigs(app)
        media = FakeMediaStore.install()
    }

    /** A small picture of that size, as a MediaStore row. */
    private fun photo(width: Int, height: Int = width): Image {
        // The row count makes each file name distinct, so a test can hold several photos.
        val file = FakeMediaStore.picture("photo${media.rows.size}.png", width, height, Color.BLUE)
        val uri = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            ContentValues().apply { put(MediaStore.Images.Media.DATA, file.path) })
        return Image(media.rows.size.toLong(), file.name, uri, false)
    }

    /** As home opens the collage: "list_image" of the chosen photos; then waits for them to load. */
    private fun open(count: Int) {
        // Every photo is 40 by 30; a single photo yields two puzzle photos, so the wait is for at
        // least two.
        val images = ArrayList((1..count).map { photo(40, 30) })
        host.start(Intent(app, CollageActivity::class.java).putParcelableArrayListExtra("list_image", images), -1)
        collage = screen as CollageActivity
        host.waitFor { photos().size == maxOf(count, 2) }
    }

    /**
     * Reads a private field of the collage, not of the top screen, with an unchecked cast.
     */
    private fun <T> field(name: String): T =
        CollageActivity::class.java.getDeclaredField(name).apply { isAccessible = true }.get(collage) as T

    private val puzzle get() = collage.findViewById<PuzzleView>(R.id.puzzleView)!!
    private fun layout() = field<PuzzleLayout>("puzzleLayout")
    private fun pieceBitmaps() = field<List<Bitmap>>("pieceBitmaps")

    /** The photos the puzzle view shows, one per cell. */
    private fun photos(): List<Any> =
        PuzzleView::class.java.getDeclaredField("photos").apply { isAccessible = true }.get(puzzle) as List<Any>

    /**
     * The matrix of the piece being handled; mapVectors ignores its translation, so the tests see
     * only turns, scaling and flips.
     */
    private fun matrixOfSelected(): Matrix =
        puzzle.handlingPiece.javaClass.getDeclaredField("matrix").apply { isAccessible = true }.get(puzzle.handlingPiece) as Matrix

    private fun slide(seekBarId: Int, progress: Int) {
        // Looks the bar up on the top screen. Setting progress in code skips the tracking
        // callbacks, so the stop callback is called by hand.
        val seekBar = screen.findViewById<SeekBar>(seekBarId)!!
        seekBar.progress = progress
        shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
        host.settle()
    }

    /** A finger down and up at (x, y) of the canvas, over the stickers, the overlay and the puzzle. */
    private fun tapCanvas(x: Float, y: Float) {
        val canvas = screen.findViewById<View>(R.id.canvas_container)!!
        val now = SystemClock.uptimeMillis()
        // Down and up share one time and one point, which makes a plain tap.
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0))
        host.settle()
    }

    @Test
    fun twoAndFourPhotosFillTheFirstLayoutForTheirCount() {
        open(2)
        assertEquals(2, layout().cellCount)
        // Each photo in the view must hold the bitmap at the same index of pieceBitmaps.
        assertEquals(pieceBitmaps(), photos().map { it.javaClass.getDeclaredField("bitmap").apply { isAccessible = true }.get(it) })
        // A second collage opens on top with four photos, and collage now points at it.
        open(4)
        assertEquals(4, layout().cellCount)
        assertEquals(4, photos().size)
    }

    @Test
    fun layoutToolOffersEveryLayoutForTheCountAndSwitches() {
        open(2)
        host.click(R.id.layout)
        // The list offers exactly the layouts that PuzzleUtils has for two photos.
        assertEquals(PuzzleUtils.getLayoutsByCount(2).size, screen.findViewById<RecyclerView>(R.id.layout_list)!!.adapter!!.itemCount)
        host.tapItem(R.id.layout_list, 1)
        host.waitFor { photos().size == 2 }
        // The second slanted layout parts the two photos side by side.
        assertTrue(layout() is SlantLayoutTwo)
        // The comparison is strict, so the cells neither touch nor overlap.
        assertTrue(layout().getCell(0).right < layout().getCell(1).left)
    }

    @Test
    fun borderAndCornerSlidersReachTheCells() {
        open(2)
        host.click(R.id.border)
        slide(R.id.slider, 20)
        assertEquals(20f, layout().padding)
        // The outer line moves in by the padding, and the cell by as much again.
        assertEquals(40f, layout().getCell(0).left)
        host.click(R.id.bar_right)
        host.click(R.id.corner)
        slide(R.id.slider, 12)
        // A corner value of 12 reaches the cells as a 12 px radius, checked on the second cell.
        assertEquals(12f, layout().getCell(1).cornerRadius)
    }

    @Test
    fun stickersAndTextAreAddedAndTheEditIconReopensTheStickerTool() {
        open(2)
        val stickers = screen.findViewById<StickerView>(R.id.sticker_view)!!
        host.click(R.id.sticker)
        host.tapItem(R.id.recycler_sticker, 0)
        val sticker = stickers.currentSticker as DrawableSticker
        host.click(R.id.bar_right)

        host.click(R.id.text)
        val text = stickers.currentSticker as TextSticker
        screen.findViewById<EditText>(R.id.text_input)!!.setText("Hello")
        assertEquals("Hello", text.text)
        host.click(R.id.bar_right)

        // After another tool, the edit icon of the picture sticker opens the sticker tool as such.
        host.click(R.id.layout)
        host.click(R.id.bar_right)
        // The picture sticker is made current again by reflection. The event of its fourth icon,
        // taken here as the edit action, is then sent a lifted finger directly.
        stickers.javaClass.getDeclaredField("currentSticker").apply { isAccessible = true }.set(stickers, sticker)
        val icons = stickers.javaClass.getDeclaredField("icons").apply { isAccessible = true }.get(stickers) as List<Any>
        val edit = icons[3].javaClass.getDeclaredField("iconEvent").apply { isAccessible = true }.get(icons[3]) as StickerIconEvent
        edit.onActionUp(stickers, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        host.settle()
        // The sticker tool counts as reopened when the title reads the sticker string and its list
        // is present.
        assertEquals(app.getString(R.string.sticker), screen.findViewById<android.widget.TextView>(R.id.bar_title)!!.text)
        assertNotNull(screen.findViewById(R.id.recycler_sticker))
    }

    @Test
    fun backgroundColourAndOverlayWithItsStrength() {
        open(2)
        host.click(R.id.background)
        host.tapItem(R.id.bg_colors, 1)
        // Item 1 of the colour list paints the puzzle view's background.
        assertEquals(Color.parseColor("#FF8A80"), (puzzle.background as ColorDrawable).color)
        host.click(R.id.bar_right)

        // The overlay file is already downloaded, so it shows at once, at the slider's strength.
        java.io.File(app.filesDir, "overlay_light.png").writeBytes(java.io.File("src/main/assets/overlays/overlay_light.png").readBytes())
        val overlay = screen.findViewById<ImageView>(R.id.overlay_image_view)!!
        host.click(R.id.overlay)
        host.tapItem(R.id.recycler_overlay, 0)
        host.waitFor { overlay.drawable != null }
        // The overlay first appears at alpha 100, and a strength of 200 reaches the image as alpha
        // 200.
        assertEquals(100, overlay.imageAlpha)
        slide(R.id.seek_bar, 200)
        assertEquals(200, overlay.imageAlpha)
    }

    @Test
    fun filterRunsOverEveryPhoto() {
        open(2)
        // A copy, so the old bitmap references survive even if the field's list is changed in
        // place.
        val before = ArrayList(pieceBitmaps())
        host.click(R.id.filter)
        host.tapItem(R.id.filterList, 2)
        // Once isFiltering clears, both photos must carry the config and hold new bitmap objects.
        host.waitFor { !field<Boolean>("isFiltering") }
        assertEquals(listOf("@adjust contrast 1.4", "@adjust contrast 1.4"), field<List<String>>("filterConfigs"))
        assertNotSame(before[0], pieceBitmaps()[0])
        assertNotSame(before[1], pieceBitmaps()[1])
        slide(R.id.seekBarFilterIntensity, 50)
        assertEquals(0.5f, field<Float>("filterIntensity"))
    }

    @Test
    fun tappedPhotoIsTurnedZoomedAndFlipped() {
        open(2)
        // The lower cell of the first layout.
        tapCanvas(160f, 240f)
        assertEquals(1, puzzle.handlingPiecePosition)
        host.click(R.id.rotate)
        // (1, 0) mapping to (0, 1) is a quarter turn.
        val v = floatArrayOf(1f, 0f).also { matrixOfSelected().mapVectors(it) }
        assertEquals(0f, v[0], 1e-4f)
        assertEquals(1f, v[1], 1e-4f)
        host.click(R.id.zoomIn)
        host.click(R.id.flipHor)
        // Under the turn alone, (0, 1) goes to (-1, 0); the zoom stretches it to length 1.1 and
        // the horizontal flip changes the sign of x, giving (1.1, 0).
        val w = floatArrayOf(0f, 1f).also { matrixOfSelected().mapVectors(it) }
        assertEquals(1.1f, w[0], 1e-4f)
        assertEquals(0f, w[1], 1e-4f)
    }

    @Test
    fun tappedPhotoTakesACropAnotherPhotoAndAnEffect() {
        open(2)
        tapCanvas(160f, 240f)
        // The crop screen crops the photo to a square.
        host.click(R.id.crop)
        // The crop screen receives the uri of the tapped photo, index 1, and is done once that
        // piece's bitmap is square.
        assertEquals(field<List<Image>>("selectedImages")[1].uri, screen.intent.data)
        host.click(R.id.tv1_1)
        host.click(R.id.tvCropDeep)
        host.waitFor { pieceBitmaps()[1].width == pieceBitmaps()[1].height }

        // The album gives another photo.
        val cropped = pieceBitmaps()[1]
        // Added before the album opens, with a 16 px square size unlike the 40 by 30 photos.
        val other = photo(16)
        host.click(R.id.changePhoto)
        assertEquals(AlbumSelectActivity::class.java.name, screen.javaClass.name)
        // The last grid position is taken to be the newest row.
        host.tapItem(com.darsh.multipleimageselect.R.id.album_grid, media.rows.size - 1)
        host.waitFor { pieceBitmaps()[1] !== cropped }
        assertEquals(other.uri, field<List<Uri>>("imageUris")[1])

        // The effect screen answers the filtered photo and its filter.
        host.click(R.id.effect)
        assertEquals(EffectActivity::class.java.name, screen.javaClass.name)
        host.tapItem(R.id.effect_filters, 2)
        host.click(R.id.effect_apply)
        // The wait covers the return from the effect screen; only photo 1 gets the config, and
        // photo 0's entry stays empty.
        host.waitFor { screen is CollageActivity && field<List<String>>("filterConfigs")[1] == "@adjust contrast 1.4" }
        assertEquals("", field<List<String>>("filterConfigs")[0])
    }

    @Test
    fun onePhotoSitsInAShapeOverItsBlurredCopy() {
        open(1)
        // A single photo uses TwentyThemeStraightLayout and shows the single-image controls.
        assertTrue(layout() is TwentyThemeStraightLayout)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.single_image_layout)!!.visibility)
        val root = layout().rootCell
        slide(R.id.ratio_seek_bar, 50)
        // A ratio of 50 makes the shape cell half the shorter side of the root; a 320 by 480 root
        // would give 160.
        assertEquals(0.5f * minOf(root.width, root.height), layout().getCell(1).width, 0.01f)
        slide(R.id.padding_seek_bar, 50)
        // A padding of 50 reaches cell 1 as 15 px of left padding.
        assertEquals(15f, layout().getCell(1).paddingLeft)

        // Zoom and rotate are not offered for the single photo, also when its tools open again.
        tapCanvas(160f, 160f)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.zoomIn)!!.visibility)
        host.click(R.id.bar_right)
        host.click(R.id.border)
        host.click(R.id.bar_right)
        // The round trip through the border tool checks that zoom and rotate stay hidden when the
        // tools reopen.
        tapCanvas(160f, 160f)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.rotate)!!.visibility)

        // A flip keeps the original that the blurred background is made from.
        host.click(R.id.flipHor)
        host.click(R.id.bar_right)
        host.click(R.id.background)
        slide(R.id.bg_blur, 50)
        // The blur slide comes after the flip, so a recycled original would show up here.
        assertFalse(field<Bitmap>("originalBitmap").isRecycled)
        host.click(R.id.bar_right)
        tapCanvas(160f, 160f)

        // A crop replaces the photo.
        host.click(R.id.crop)
        host.click(R.id.tv1_1)
        host.click(R.id.tvCropDeep)
        // A square crop of the one photo replaces originalBitmap, which stays usable.
        host.waitFor { screen is CollageActivity && field<Bitmap>("originalBitmap").run { !isRecycled && width == height } }

        // Another photo from the album stays the one photo.
        val other = photo(16)
        host.click(R.id.changePhoto)
        host.tapItem(com.darsh.multipleimageselect.R.id.album_grid, media.rows.size - 1)
        // Both puzzle photos take the new uri, while a single image stays selected.
        host.waitFor { screen is CollageActivity && field<List<Uri>>("imageUris") == listOf(other.uri, other.uri) }
        assertEquals(1, field<List<Image>>("selectedImages").size)
        host.click(R.id.bar_right)

        // The layout tool offers the shapes, and the shape tapped is the one shown.
        host.click(R.id.layout)
        // Twenty shapes are offered; tapping index 3 sets theme 3 and makes the shape cell a
        // ResourcePiece.
        assertEquals(20, screen.findViewById<RecyclerView>(R.id.layout_list)!!.adapter!!.itemCount)
        host.tapItem(R.id.layout_list, 3)
        host.waitFor { photos().size == 2 }
        assertEquals(3, layout().theme)
        assertTrue(layout().getCell(1) is ResourcePiece)
    }

    @Test
    fun photosThatCannotBeReadLeaveTheCellsEmpty() {
        // Uris of files that were never written, so neither photo can be decoded.
        val gone = ArrayList((1..2).map { Image(it.toLong(), "gone$it.png", Uri.fromFile(java.io.File(app.cacheDir, "gone$it.png")), false) })
        host.start(Intent(app, CollageActivity::class.java).putParcelableArrayListExtra("list_image", gone), -1)
        collage = screen as CollageActivity
        // Loading is over once the progress bar is gone, and by then the view must hold no photos.
        host.waitFor { collage.findViewById<View>(R.id.progress_bar)!!.visibility == View.GONE }
        assertTrue(photos().isEmpty())
    }

    @Test
    fun shapeColourPaintsTheBackgroundAndItsButtonOpensThePicker() {
        open(1)
        host.click(R.id.shapeColor)
        val swatches = screen.findViewById<RecyclerView>(R.id.recycler_color)!!
        assertEquals(ColorPalette.getColorPalette().size, swatches.adapter!!.itemCount)
        host.waitFor { swatches.findViewHolderForAdapterPosition(1) != null }
        // The click goes to the swatch's img_color child, not to the row view.
        swatches.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.img_color).performClick()
        assertEquals(Color.parseColor("#FF8A80"), (puzzle.background as ColorDrawable).color)
        host.click(R.id.img_close)
        // img_close opens a dialog, which is then dismissed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()
        host.click(R.id.bar_right)
        host.click(R.id.border)
        host.click(R.id.bar_right)
        // After another tool has been used, reopening shape colour must show the full palette
        // again.
        host.click(R.id.shapeColor)
        assertEquals(ColorPalette.getColorPalette().size, screen.findViewById<RecyclerView>(R.id.recycler_color)!!.adapter!!.itemCount)
    }

    @Test
    fun saveWritesTheCollageAndOpensTheShareScreen() {
        open(2)
        shadowOf(screen).clickMenuItem(R.id.action_save)
        val share = shadowOf(screen).nextStartedActivity
        assertEquals(ShareActivity::class.java.name, share.component!!.className)
        assertNotNull(BitmapFactory.decodeFile(media.fileOf(share.data!!).path))
        // Saving also clears hasChanges.
        assertFalse(field<Boolean>("hasChanges"))
    }
}
