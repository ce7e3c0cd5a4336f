/*
 * Drives the free-style collage screen through the in-process host. The screen is started with
 * "list_image" photos and keeps one image view per photo in its private photoViews list. Placement
 * is checked by comparing each view's centre, rounded to hundredths of the canvas, with
 * CollageLayouts' positions for the same count, so the check does not depend on the canvas's pixel
 * size. The tests then drag a photo, add photos through the album, use each tool, save, and open
 * the screen with no photos.
 */
package com.solvenor.catcamera.freestyle

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import app.notify.PrefsStore
import com.darsh.multipleimageselect.activities.AlbumSelectActivity
import com.darsh.multipleimageselect.models.Image
import com.solvenor.catcamera.R
import com.solvenor.catcamera.utils.CollageLayouts
import com.solvenor.catcamera.utils.ConfigLoader
import launcher.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.FakeMediaStore
import testing.click
import testing.tapItem
import testing.waitFor
import vn.dravatra.background.removebg.ShareActivity
import java.io.File
import kotlin.math.roundToInt

@RunWith(RobolectricTestRunner::class)
class FreeStyleActivityTest {
    /**
     * A getter, so each use reads the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var media: FakeMediaStore
    private val host = AppHost()
    /**
     * Throws when no screen is open, so the empty-list test reads host.top instead.
     */
    private val screen get() = host.top!!

    /** The app's start has loaded the editing lists. */
    @Before
    fun startApp() {
        PrefsStore.getInstance().init(app)
        ConfigLoader.loadConfigs(app)
        media = FakeMediaStore.install()
    }

    /** A small photo as a MediaStore row, as home's picker hands it on. */
    private fun photo(): Image {
        // The name follows the row count, so each photo of a test gets its own file.
        val file = FakeMediaStore.picture("photo${media.rows.size}.png", 40, 30, Color.BLUE)
        val uri = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            ContentValues().apply { put(MediaStore.Images.Media.DATA, file.path) })
        // Only the row Uri carries the photo; the other arguments are fixed.
        return Image(0, "", uri, false)
    }

    /** As home opens it: "list_image" of the chosen photos; then waits for them to show. */
    private fun open(count: Int) {
        host.start(Intent(app, FreeStyleActivity::class.java)
            .putParcelableArrayListExtra("list_image", ArrayList((1..count).map { photo() })), -1)
        // Waits until the screen has built one view per photo passed in.
        host.waitFor { views().size == count }
    }

    private fun <T> field(name: String): T =
        FreeStyleActivity::class.java.getDeclaredField(name).apply { isAccessible = true }.get(screen) as T

    private fun views() = field<List<ImageView>>("photoViews")
    private val canvas get() = screen.findViewById<View>(R.id.canvas_container)!!

    /** Each photo's centre, as hundredths of the picture's width and height. */
    private fun centres() = views().map {
        // Centre = position + half the view's size, as a share of the canvas; a view at x 100 and
        // 200 wide on a 1000-wide canvas gives (100 + 100) × 100 / 1000 = 20.
        Pair(((it.x + it.layoutParams.width / 2f) * 100 / canvas.width).roundToInt(),
            ((it.y + it.layoutParams.height / 2f) * 100 / canvas.height).roundToInt())
    }.toSet()

    /** Where CollageLayouts puts that many photos. */
    private fun layoutCentres(count: Int) =
        CollageLayouts.getLayoutPositions(count).map { Pair((it.first * 100).roundToInt(), (it.second * 100).roundToInt()) }.toSet()

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        // Sent straight to the photo's view, with no settle afterwards.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    @Test
    fun homesPhotosArePlacedAsCollageLayoutsPlacesThatManyAndMovedByAFinger() {
        open(3)
        assertEquals(layoutCentres(3), centres())
        // All views take the cell width CollageLayouts gives for three photos.
        views().forEach { assertEquals(CollageLayouts.getCellWidth(app, 3), it.layoutParams.width) }
        val photo = views()[0]
        val x = photo.x
        val y = photo.y
        touch(photo, MotionEvent.ACTION_DOWN, 5f, 5f)
        touch(photo, MotionEvent.ACTION_MOVE, 25f, 15f)
        // A finger moved by (20, 10) moves the photo by the same (20, 10).
        assertEquals(x + 20, photo.x)
        assertEquals(y + 10, photo.y)
    }

    @Test
    fun addMoreTakesUpToNinePhotosAndPlacesThemAllForTheNewCount() {
        open(2)
        host.click(R.id.addMore)
        assertEquals(AlbumSelectActivity::class.java.name, screen.javaClass.name)
        // With two photos shown, the album is limited to 7 more, which makes up nine.
        assertEquals(7, screen.intent.getIntExtra("limit", 0))
        host.tapItem(com.darsh.multipleimageselect.R.id.album_grid, 0)
        host.click(com.darsh.multipleimageselect.R.id.album_confirm)
        host.waitFor { screen is FreeStyleActivity && views().size == 3 }
        // After one photo is added, all three are placed again by the positions for three.
        assertEquals(layoutCentres(3), centres())
    }

    @Test
    fun eachToolChangesThePictureAndSaveSharesIt() {
        open(2)
        host.click(R.id.border)
        screen.findViewById<SeekBar>(R.id.slider)!!.progress = 20
        // Border progress 20 becomes a padding of 20 on each photo.
        views().forEach { assertEquals(20, it.paddingLeft) }

        // A new ratio reshapes the picture, and the photos are placed on it again.
        host.click(R.id.ratio)
        host.tapItem(R.id.fragment_ratio_list, 3)
        // Ratio item 3 makes the canvas 16:9; the check cross-multiplies instead of dividing, so a
        // 1600 × 900 canvas passes exactly.
        host.waitFor { canvas.width * 9 == canvas.height * 16 }
        assertEquals(layoutCentres(2), centres())

        // The overlay file is already downloaded, so it shows at once, at the slider's strength.
        File(app.filesDir, "overlay_light.png").writeBytes(File("src/main/assets/overlays/overlay_light.png").readBytes())
        val overlay = screen.findViewById<ImageView>(R.id.overlay_image_view)!!
        host.click(R.id.overlay)
        host.tapItem(R.id.recycler_overlay, 0)
        assertNotNull(overlay.drawable)
        assertEquals(100, overlay.imageAlpha)
        screen.findViewById<SeekBar>(R.id.seek_bar)!!.progress = 200
        // The slider's progress becomes the overlay's image alpha as it is: 200 gives 200.
        assertEquals(200, overlay.imageAlpha)

        // A filter goes over every photo.
        host.click(R.id.filter)
        host.tapItem(R.id.filterList, 2)
        val photos = field<List<Bitmap>>("photos")
        // Each view now shows a new bitmap rather than its source photo.
        views().forEachIndexed { i, view -> assertNotSame(photos[i], (view.drawable as BitmapDrawable).bitmap) }

        val freeStyle = screen
        shadowOf(freeStyle).clickMenuItem(R.id.action_save)
        val share = shadowOf(freeStyle).nextStartedActivity
        assertEquals("Picture saved", ShadowToast.getTextOfLatestToast())
        assertEquals(ShareActivity::class.java.name, share.component!!.className)
        // The saved picture is as wide as the canvas.
        assertEquals(canvas.width, BitmapFactory.decodeFile(media.fileOf(share.data!!).path).width)
    }

    @Test
    fun withNoPhotosItCloses() {
        host.start(Intent(app, FreeStyleActivity::class.java).putParcelableArrayListExtra("list_image", ArrayList<Image>()), -1)
        host.settle()
        // An empty "list_image" makes the screen close, leaving no screen.
        assertNull(host.top)
    }
}
