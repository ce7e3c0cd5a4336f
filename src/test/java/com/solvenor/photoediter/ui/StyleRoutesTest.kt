/*
 * Runs whole routes through the launched app with AppHost. start() opens a screen with an intent
 * like the ones home sends, top is the screen in front, settle() lets the app act, and started
 * lists launched class names. The routes are crop to style to result, capture through a fake
 * camera app into the filter screen, a cancelled capture, and the device picture list when empty
 * and when holding one picture. startTheApp launches a new host and initialises PrefsStore before
 * each test.
 */
package com.solvenor.photoediter.ui

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.notify.PrefsStore
import com.solvenor.photoediter.R
import com.solvenor.photoediter.ui.camera.CameraFiltersActivity
import com.solvenor.photoediter.ui.camera.ListImageActivity
import com.solvenor.photoediter.ui.deep.StyleActivity
import com.solvenor.photoediter.ui.filters.ImageFiltersActivity
import com.solvenor.photoediter.utils.RatingPrefs
import launcher.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.FakeMediaStore
import vn.dravatra.background.removebg.crop.CropActivity

/** The cartoon, deep-art and cartoon-camera routes, from the intents home sends. */
@RunWith(RobolectricTestRunner::class)
class StyleRoutesTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var host: AppHost

    @Before
    fun startTheApp() {
        host = AppHost().launch().runUntilWaiting()
        PrefsStore.getInstance().init(app)
    }

    /** A camera app that takes the capture intent; the file provider forgets an earlier test's folders. */
    private fun installCamera() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // The capture intent needs an activity to resolve to; this one only has to exist, because
        // the test answers in the camera's place.
        val camera = ComponentName("camera.app", "camera.app.Capture")
        shadowOf(app.packageManager).addActivityIfNotPresent(camera)
        shadowOf(app.packageManager).addIntentFilterForActivity(camera,
            IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
    }

    /** Home stores the style, then opens the crop screen with the picked picture, asking no result. */
    @Test
    fun cartoonCropsSquareStylesAndLeadsToTheResult() {
        RatingPrefs.setStyle(0)
        // A 60 by 30 picture, not square, so the square preview after cropping proves the crop.
        val picked = FakeMediaStore.picture("picked.png", 60, 30, Color.RED)
        host.start(Intent(app, CropActivity::class.java).setData(Uri.fromFile(picked)), -1)
        val crop = host.top as CropActivity
        // The ratio chooser is hidden on this route, so the crop's ratio cannot be changed.
        assertEquals(View.GONE, crop.findViewById<View>(cutewallpapersstudio.auto.background.eraser.R.id.cropRatioView).visibility)
        crop.findViewById<TextView>(cutewallpapersstudio.auto.background.eraser.R.id.tvCropDeep).performClick()
        host.settle()

        val style = host.top as StyleActivity
        val shown = (style.findViewById<ImageView>(R.id.main_preview_image).drawable as BitmapDrawable).bitmap
        // Equal sides from a 2:1 source show the crop was square.
        assertEquals(shown.width, shown.height)
        style.findViewById<View>(R.id.save_button).performClick()
        host.settle()
        val done = host.top as DoneActivity2
        val saved = BitmapFactory.decodeFile(done.intent.data!!.path)
        // The result file holds the styled picture at the preview's width.
        assertEquals(shown.width, saved.width)
    }

    /** The camera app answers with a picture written to the given Uri; the filter screen shows it. */
    @Test
    fun cartoonCameraOpensTheFilterScreenWithThePhoto() {
        installCamera()
        host.start(Intent(app, CameraFiltersActivity::class.java), -1)
        val screen = host.top as CameraFiltersActivity
        // The capture request the screen sent; its EXTRA_OUTPUT Uri is where the camera must
        // write.
        val capture = shadowOf(screen).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        val output = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // Writing through the content resolver puts the 8 by 6 picture where the screen will read
        // it.
        app.contentResolver.openOutputStream(output)!!.use { FakeMediaStore.picture("shot.png", 8, 6, Color.BLUE).inputStream().copyTo(it) }
        // RESULT_OK comes with no data intent, so the screen has to read the picture from the
        // output Uri.
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, null)
        host.settle()

        val filters = host.top as ImageFiltersActivity
        // Width 8 shows the filter screen got the captured picture.
        assertEquals(8, BitmapFactory.decodeFile(filters.intent.data!!.path).width)
    }

    @Test
    fun cancelledCaptureReturnsHome() {
        installCamera()
        host.start(Intent(app, CameraFiltersActivity::class.java), -1)
        val screen = host.top as CameraFiltersActivity
        // A cancelled capture makes the screen finish at once.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertTrue(screen.isFinishing)
        host.settle()
        // The last started screen is still this one, so nothing new opened after the cancel.
        assertEquals(CameraFiltersActivity::class.java.name, host.started.last())
    }

    /** Home's editor list (type 1): the device's pictures; a tap opens the filter screen with one. */
    @Test
    fun pictureListOpensTheFilterScreenOrShowsTheEmptyState() {
        // An empty store, so the first list finds no pictures and shows the empty state.
        FakeMediaStore.install()
        val empty = Intent(app, ListImageActivity::class.java).putExtra("type", 1)
        host.start(empty, -1)
        assertEquals(View.VISIBLE, host.top!!.findViewById<View>(cutewallpapersstudio.auto.background.eraser.R.id.image_list_empty).visibility)

        val picture = FakeMediaStore.picture("device.png", 5, 5, Color.GREEN)
        // The row only names the file by DATA; the fake store keeps that path, and the list opens
        // the picture from it.
        app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            android.content.ContentValues().apply { put(MediaStore.Images.Media.DATA, picture.path) })
        // The list is started again after the insert, so it sees the new row.
        host.start(Intent(app, ListImageActivity::class.java).putExtra("type", 1), -1)
        val list = host.top!!.findViewById<RecyclerView>(cutewallpapersstudio.auto.background.eraser.R.id.image_list)
        assertEquals(1, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        host.settle()
        // The tapped item hands on a file Uri built from the row's DATA path.
        assertEquals(Uri.fromFile(picture), (host.top as ImageFiltersActivity).intent.data)
    }
}
