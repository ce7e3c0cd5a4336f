/*
 * Drives the frames editing screen through an in-process host of activities, backed by a fake
 * media store, and checks what the screen shows and starts. A test opens the screen either with no
 * data, which leads through the permission request and the album picker, or with a picture Uri as
 * data, as the filter screen does. Either way it waits for the private photo field to be set
 * before using any tool. Private fields are read by reflection, so the assertions see the loaded
 * bitmap, its Uri and the filter string directly. The shown bitmap is taken from the photo view's
 * drawable.
 */
package com.solvenor.catcamera.frame

import android.Manifest
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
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
import com.raed.drawingview.DrawingView
import com.solvenor.catcamera.R
import com.solvenor.catcamera.utils.ConfigLoader
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.StickerView
import com.xiaopo.flying.sticker.TextSticker
import launcher.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.FakeMediaStore
import testing.click
import testing.tapItem
import testing.waitFor
import vn.dravatra.background.removebg.ShareActivity
import vn.dravatra.background.removebg.crop.CropActivity
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FramesActivityTest {
    /**
     * A getter, so each use reads the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var media: FakeMediaStore
    private val host = AppHost()
    /**
     * Throws when no screen is open, which is why the test that expects the stack to be empty
     * reads host.top instead.
     */
    private val screen get() = host.top!!
    /**
     * The cast fails while the album or crop screen is on top, so tests check the screen's class
     * before they use this.
     */
    private val frames get() = screen as FramesActivity

    /** The app's start has loaded the editing lists. */
    @Before
    fun startApp() {
        PrefsStore.getInstance().init(app)
        ConfigLoader.loadConfigs(app)
        // Installed last in setup; newPhoto names its files by the store's row count.
        media = FakeMediaStore.install()
    }

    /** A small photo, as a MediaStore row. */
    private fun newPhoto(): Uri {
        // The name follows the row count: the first photo of a test is photo0.png, the next
        // photo1.png.
        val file = FakeMediaStore.picture("photo${media.rows.size}.png", 40, 30, Color.BLUE)
        // The row keeps the file by its path in the DATA column, and the returned row Uri is what
        // the screen is handed.
        return app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            ContentValues().apply { put(MediaStore.Images.Media.DATA, file.path) })
    }

    /** As the filter screen's "next" opens it: the picture's Uri as data. */
    private fun open(picture: Uri = Uri.fromFile(FakeMediaStore.picture("next.png", 40, 30, Color.GREEN))) {
        host.start(Intent(app, FramesActivity::class.java).setData(picture), -1)
        // Tools are used only once the screen has put the decoded picture into its photo field.
        host.waitFor { photo() != null }
    }

    private fun <T> field(name: String): T {
        var type: Class<*> = frames.javaClass
        // Climbs from the screen's class to its superclasses until one declares the field, so
        // inherited fields are found too.
        while (type.declaredFields.none { it.name == name }) type = type.superclass
        // The unchecked cast to T is not checked here; a wrong type shows up where the value is
        // used.
        return type.getDeclaredField(name).apply { isAccessible = true }.get(frames) as T
    }

    private fun photo() = field<Bitmap?>("photo")
    /**
     * Fails if the photo view's drawable is not a BitmapDrawable.
     */
    private fun shown() = (screen.findViewById<ImageView>(R.id.frames_photo)!!.drawable as BitmapDrawable).bitmap

    private fun touch(action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        // Touches go to the canvas container, not the photo view, so whichever layer takes touches
        // for the open panel receives them.
        screen.findViewById<View>(R.id.canvas_container)!!.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
        // Runs pending work so that the next touch or assertion sees this touch's effect.
        host.settle()
    }

    @Test
    fun homeOpensTheAlbumAndThePickedPhotoGoesIntoTheChosenFrame() {
        // Home has asked for the media permission before it opens the screen.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val uri = newPhoto()
        host.start(Intent(app, FramesActivity::class.java), -1)
        host.settle()
        // The screen is compared by class name.
        assertEquals(AlbumSelectActivity::class.java.name, screen.javaClass.name)
        host.tapItem(com.darsh.multipleimageselect.R.id.album_grid, 0)
        host.waitFor { screen is FramesActivity && photo() != null }
        // The frame screen receives the Uri of the first album row, the photo inserted above.
        assertEquals(uri, field<Uri>("photoUri"))
        assertTrue(photo()!!.sameAs(shown()))

        // The frames of the frame JSON; the one tapped is fetched from the shipped file and framed.
        host.click(R.id.photoFrames)
        // The frame list holds two items; item 1 is expected to be the wood frame.
        assertEquals(2, screen.findViewById<RecyclerView>(R.id.recycler_frame)!!.adapter!!.itemCount)
        host.tapItem(R.id.recycler_frame, 1)
        val frame = screen.findViewById<ImageView>(R.id.frames_frame)!!
        host.waitFor { frame.drawable != null }
        val shipped = BitmapFactory.decodeFile("src/main/assets/frames/frame_wood.png")
        assertTrue(shipped.sameAs((frame.drawable as BitmapDrawable).bitmap))
        // The tapped frame is also left as a file in the app's files directory.
        assertTrue(File(app.filesDir, "frame_wood.png").exists())
        // The list folds away for the frame's transparency.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.recycler_frame)!!.visibility)
        val slider = screen.findViewById<SeekBar>(R.id.seek_bar)!!
        slider.progress = 40
        // Progress 40 gives alpha 0.6, which matches alpha = (100 − progress) / 100.
        assertEquals(0.6f, frame.alpha, 1e-4f)
    }

    @Test
    fun withoutThePermissionItAsksAndABackedOutAlbumClosesIt() {
        // No permission is granted this time, so the screen asks for it instead of opening the
        // album.
        host.start(Intent(app, FramesActivity::class.java), -1)
        host.settle()
        assertTrue(screen is FramesActivity)
        val request = shadowOf(screen).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_MEDIA_IMAGES), request.requestedPermissions.toList())
        // Denied: nothing opens.
        frames.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        host.settle()
        assertTrue(screen is FramesActivity)
        frames.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        host.settle()
        assertEquals(AlbumSelectActivity::class.java.name, screen.javaClass.name)
        screen.finish()
        host.settle()
        // Finishing the album without a pick closes the frames screen as well, so no screen is
        // left.
        assertNull(host.top)
    }

    @Test
    fun theFilterScreensPictureIsFramedWithoutTheAlbumAndShared() {
        open()
        // Only this screen was started: a picture passed as data skips the album.
        assertEquals(listOf(FramesActivity::class.java.name), host.started)
        assertEquals(Color.GREEN, shown().getPixel(0, 0))
        val frames = frames
        frames.findViewById<View>(R.id.share)!!.performClick()
        val share = shadowOf(frames).nextStartedActivity
        assertEquals(ShareActivity::class.java.name, share.component!!.className)
        val saved = BitmapFactory.decodeFile(media.fileOf(share.data!!).path)
        // The saved picture is as wide as the canvas container, not the 40-pixel photo, so the
        // canvas is what gets saved.
        assertEquals(frames.findViewById<View>(R.id.canvas_container)!!.width, saved.width)
    }

    @Test
    fun eachToolChangesThePicture() {
        open()
        val before = shown()
        host.click(R.id.filter)
        host.tapItem(R.id.filterList, 2)
        // Filter item 2 sets this config string, and the shown bitmap is replaced by a new one.
        assertEquals("@adjust contrast 1.4", field<String>("filterConfig"))
        assertNotSame(before, shown())

        host.click(R.id.background)
        host.tapItem(R.id.bg_colors, 1)
        assertEquals(Color.parseColor("#FF8A80"), (screen.findViewById<View>(R.id.canvas_background)!!.background as ColorDrawable).color)

        val stickers = screen.findViewById<StickerView>(R.id.sticker_view)!!
        host.click(R.id.sticker)
        host.tapItem(R.id.recycler_sticker, 0)
        assertTrue(stickers.currentSticker is DrawableSticker)

        host.click(R.id.text)
        screen.findViewById<EditText>(R.id.text_input)!!.setText("Hello")
        assertEquals("Hello", (stickers.currentSticker as TextSticker).text)
        stickers.deselectCurrentSticker()

        // With the draw panel open a finger draws; with another panel, a tap reaches the photo.
        val drawing = screen.findViewById<DrawingView>(R.id.frames_drawing)!!
        // DrawingView keeps its strokes private, so the list is read by reflection.
        val strokes = DrawingView::class.java.getDeclaredField("strokes").apply { isAccessible = true }
        host.click(R.id.draw)
        touch(MotionEvent.ACTION_DOWN, 10f, 10f)
        touch(MotionEvent.ACTION_MOVE, 30f, 30f)
        touch(MotionEvent.ACTION_UP, 30f, 30f)
        // Down, move and up make exactly one stroke.
        assertEquals(1, (strokes.get(drawing) as List<*>).size)
        host.click(R.id.sticker)
        // The photo's tool view is absent until the photo is tapped with the sticker panel open.
        assertNull(screen.findViewById<View>(R.id.image_detail_tools_view))
        screen.findViewById<View>(R.id.frames_photo)!!.performClick()
        host.settle()
        assertNotNull(screen.findViewById<View>(R.id.image_detail_tools_view))

        screen.findViewById<View>(R.id.feedback)!!.performClick()
        assertEquals("market://details?id=com.example.otherapp", shadowOf(screen).nextStartedActivity.data.toString())
    }

    @Test
    fun thePhotosToolsFlipCropAndAddAnEffect() {
        open(newPhoto())
        screen.findViewById<View>(R.id.frames_photo)!!.performClick()
        host.settle()
        // These two photo tools are hidden on this screen.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.zoomIn)!!.visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.rotate)!!.visibility)
        val before = photo()
        host.click(R.id.flipHor)
        // The flipped bitmap is made from the photo that was loaded before the flip.
        assertTrue(shadowOf(shown()).createdFromBitmap === before)
        val v = floatArrayOf(1f, 1f).also { shadowOf(shown()).createdFromMatrix.mapVectors(it) }
        // Mapping the vector (1, 1) through the flip's matrix gives (−1, 1): a mirror across the
        // vertical axis with the height kept.
        assertEquals(listOf(-1f, 1f), v.toList())

        host.click(R.id.crop)
        assertEquals(CropActivity::class.java.name, screen.javaClass.name)
        host.click(R.id.tv1_1)
        host.click(R.id.tvCropDeep)
        // After a 1:1 crop the screen returns, and the wait ends once the reloaded photo is
        // square.
        host.waitFor { screen is FramesActivity && photo()!!.width == photo()!!.height }
        // Kept so that the effect's result can be recognised by a Uri that differs from this one.
        val cropped = field<Uri>("photoUri")

        host.click(R.id.effect)
        assertEquals(EffectActivity::class.java.name, screen.javaClass.name)
        host.tapItem(R.id.effect_filters, 2)
        host.click(R.id.effect_apply)
        host.waitFor { screen is FramesActivity && field<Uri>("photoUri") != cropped }
    }
}
