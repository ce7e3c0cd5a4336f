/*
 * Drives MainActivity as a second launch through AppHost reaches it, then presses its tiles,
 * drawer items and back button and checks which screen, dialog or toast follows. openHome must run
 * first in every test, because it sets the lateinit host and home that every helper reads. Taps,
 * photo-picker answers and permission answers are played in by helpers that end by idling the main
 * looper, so work the activity posts has run before the next assertion. Started intents are
 * drained from the activity's shadow in order, so each check consumes the screen opened by the
 * step before it. IO-scheduled Rx work runs synchronously during each test and is restored
 * afterwards.
 */
package vn.dravatra.background.removebg

import android.Manifest
import android.app.Activity
import android.app.LocaleManager
import android.content.ClipData
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.LocaleList
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import app.prefs.PreferenceHelper
import app.prefs.PreferenceHelper.setInstallTime
import com.darsh.multipleimageselect.activities.AlbumSelectActivity
import com.darsh.multipleimageselect.models.Image
import com.example.samplestickerapp.stickermaker.erase.erase.albums.ListCutOutActivity
import com.example.samplestickerapp.stickermaker.erase.erase.albums.ListImageActivity
import com.google.android.material.navigation.NavigationView
import com.lanbenix.billing.Phase
import com.lanbenix.billing.clearStore
import com.lanbenix.billing.putInStore
import com.lanbenix.billing.subscription
import com.lanbenix.billing.view.GiftBoxFloatingView
import com.solvenor.catcamera.PhotoEditorActivity
import com.solvenor.catcamera.collage.CollageActivity
import com.solvenor.catcamera.frame.FramesActivity
import com.solvenor.catcamera.freestyle.FreeStyleActivity
import com.solvenor.photoediter.ui.camera.CameraFiltersActivity
import com.solvenor.photoediter.utils.RatingPrefs
import cutewallpapersstudio.auto.background.eraser.R
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import launcher.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import testing.FakeMediaStore
import vn.dravatra.background.removebg.crop.CropActivity
import vn.dravatra.background.removebg.propurchase.ProPurchaseActivity
import java.time.Duration
import java.util.Calendar

/** Home as a later run opens it, from the splash: its tiles, permissions, drawer and offer. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["app.sale", "com.lanbenix.billing"])
class HomeTest {
    /**
     * Fetched from Robolectric on each access rather than stored, so it is always the application
     * of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The second launch's host; its top is the activity in front, read again after each step that
     * starts a screen.
     */
    private lateinit var host: AppHost
    /**
     * Set by openHome and read by every helper; reading it before openHome throws.
     */
    private lateinit var home: MainActivity

    /**
     * Noon of the given day in a fixed year. clear() first zeroes every field, so seconds and
     * milliseconds are 0 and the value is the same on every run. Calendar months are 0-based,
     * hence month - 1: at(6, 1) sets month index 5.
     */
    private fun at(month: Int, day: Int): Long = Calendar.getInstance().apply { clear(); set(2026, month - 1, day, 12, 0) }.timeInMillis

    @Before
    fun billingInPlace() {
        // Trampoline runs anything scheduled on the IO scheduler at once on the calling thread, so
        // background work the activity starts has finished before the test asserts.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun reset() {
        // Empties the store that putInStore fills in the sale test, so its subscription is not
        // seen by the next test.
        clearStore()
        // Drops the scheduler handler installed before the test, together with any other Rx plugin
        // hooks.
        RxJavaPlugins.reset()
    }

    /** A first run, the language chosen, then the app started again at [now]: the splash opens home. */
    private fun openHome(now: Long = at(6, 1)) {
        // Set before both launches, so both see the same current time; the sale test passes a time
        // inside its sale period.
        SystemClock.setCurrentTimeMillis(now)
        // The first launch only leaves its first-run state behind; its host is dropped.
        AppHost().launch().runUntilWaiting()
        // Written after the first launch, so the value in place for the second launch is this
        // earlier time, whatever the first launch stored.
        PreferenceHelper.getDefaultPreferences(app).setInstallTime(at(1, 1))
        // Set through the platform LocaleManager, as the system would after a language choice.
        app.getSystemService(LocaleManager::class.java).applicationLocales = LocaleList.forLanguageTags("en")
        host = AppHost().launch().runUntilWaiting()
        // Fails with a ClassCastException if the splash left anything other than MainActivity in
        // front.
        home = host.top as MainActivity
    }

    private fun tap(id: Int) {
        home.findViewById<View>(id).performClick()
        // Idling runs whatever the click posted, such as a permission request or a started screen,
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Whether the drawer is open once its slide has run. */
    private fun drawerOpen(): Boolean {
        val drawer = home.findViewById<DrawerLayout>(R.id.drawer_layout)
        // Nothing is drawn here, so nothing else calls computeScroll, which advances the drawer's
        // slide. Ten steps of 100 ms give it one second of clock time to settle.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); drawer.computeScroll() }
        return drawer.isDrawerOpen(GravityCompat.START)
    }

    private fun drawerItem(id: Int) {
        // Calls the activity's navigation listener directly with the menu's item instead of
        // clicking inside the drawer; findItem gives null if the id is not in the menu.
        home.onNavigationItemSelected(home.findViewById<NavigationView>(R.id.nav_view).menu.findItem(id))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * A 6 by 6 red picture from FakeMediaStore, returned as a file: Uri.
     */
    private fun picture(name: String) = Uri.fromFile(FakeMediaStore.picture(name, 6, 6, Color.RED))

    /** Answers the system photo picker the tile opened with [uris]. */
    private fun pick(vararg uris: Uri) {
        // Takes the pending for-result launch the tile made. If the tile made none, picker is null
        // and the reply below fails.
        val picker = shadowOf(home).nextStartedActivityForResult
        val data = Intent().setData(uris[0])
        // Several answers also go in clipData, which holds every uri with the first repeated:
        // pick(photo, other) sends photo as data and the clip items photo and other.
        if (uris.size > 1) data.clipData = ClipData.newRawUri(null, uris[0]).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
        // receiveResult matches the intent to the request code the activity used and delivers
        // RESULT_OK to its result handling.
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, data)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The next screen home started, past the system's permission requests. */
    private fun opened(): Intent =
        generateSequence { shadowOf(home).nextStartedActivity }.first { it.action != PackageManager.ACTION_REQUEST_PERMISSIONS }

    /** The user answers the system's permission screen, which hands the answer back as on a device. */
    private fun answerPermissions(granted: Boolean) {
        // The request the tile has just made. Every permission in it gets the same answer, so two
        // requested names give an array of two identical results.
        val asked = shadowOf(home).lastRequestedPermission
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // These are the extra names the platform's permission screen fills in, so the activity
        // decodes them as it would on a device.
        val answer = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(asked.requestedPermissions.size) { result })
        // dispatchRequestPermissionsResult is Activity's hidden entry point for a permission
        // answer. Calling it reflectively routes the answer to onRequestPermissionsResult, as the
        // platform does.
        ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, home, "dispatchRequestPermissionsResult",
            ClassParameter.from(Int::class.javaPrimitiveType, asked.requestCode), ClassParameter.from(Intent::class.java, answer))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The confirm dialog is found by its fragment tag; the result is null while no such fragment
     * is added.
     */
    private fun shownDialog(): DialogFragment? =
        home.supportFragmentManager.findFragmentByTag("ConfirmDialog") as DialogFragment?

    @Test
    fun eraserCropsThePickedPhotoAndOpensTheCutOuts() {
        openHome()
        // Held beforehand, so the tile goes straight to the picker without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        tap(R.id.imgEraser)
        pick(picture("eraser.png"))
        // settle runs the launch the picked result triggers, so the crop screen is in front.
        host.settle()
        val crop = host.top as CropActivity
        crop.findViewById<TextView>(R.id.tvCropDeep).performClick()
        host.settle()
        assertTrue(host.top is ListCutOutActivity)
        // One entry, as this test crops one picture.
        assertEquals(1, host.top!!.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.image_list).adapter!!.itemCount)
    }

    @Test
    fun eachTileOpensItsScreenWhenItsPermissionIsHeld() {
        openHome()
        // Both permissions are held, so no tile stops at a permission request and opened() finds
        // each screen in turn.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
        val photo = picture("tile.png")
        val other = picture("other.png")

        // Each tap is checked before the next one, because opened() takes started screens in
        // order.
        tap(R.id.imgPastePhoto)
        assertEquals(PasteActivity::class.java.name, opened().component!!.className)
        // Editor, collage and free style first open the picker; the picked uris then travel in the
        // list_image extra as Image entries.
        tap(R.id.imgEditor); pick(photo)
        val editor = opened()
        assertEquals(PhotoEditorActivity::class.java.name, editor.component!!.className)
        assertEquals(photo, editor.getParcelableArrayListExtra<Image>("list_image")!![0].uri)
        tap(R.id.imgCollage); pick(photo, other)
        val collage = opened()
        assertEquals(CollageActivity::class.java.name, collage.component!!.className)
        assertEquals(2, collage.getParcelableArrayListExtra<Image>("list_image")!!.size)
        tap(R.id.imgFree); pick(photo, other)
        assertEquals(FreeStyleActivity::class.java.name, opened().component!!.className)
        tap(R.id.imgFrame)
        assertEquals(FramesActivity::class.java.name, opened().component!!.className)
        tap(R.id.imgCartoonCamera)
        assertEquals(CameraFiltersActivity::class.java.name, opened().component!!.className)
        tap(R.id.imgCutout)
        assertEquals(ListCutOutActivity::class.java.name, opened().component!!.className)
        tap(R.id.imgCreation)
        assertEquals(ListImageActivity::class.java.name, opened().component!!.className)
        // Premium is started for a result, so its intent is taken from the for-result list.
        tap(R.id.iv_Premium)
        assertEquals(ProPurchaseActivity::class.java.name, shadowOf(home).nextStartedActivityForResult.intent.component!!.className)

        // Cartoon and deep art store their style and send the photo to the crop screen, no result asked.
        for ((tile, style) in listOf(R.id.imgCartoon to 0, R.id.imgDeepArt to 1)) {
            tap(tile); pick(photo)
            val crop = opened()
            assertEquals(CropActivity::class.java.name, crop.component!!.className)
            assertEquals(photo, crop.data)
            assertEquals(style, RatingPrefs.getStyle())
        }
    }

    /** A refusal the system will ask again shows the camera toast; one it will not ask again points to settings. */
    @Test
    fun refusedPermissionsLeadToTheToastOrToSettings() {
        openHome()
        // Only the camera permission is marked as one the system would ask about again. The paste
        // tile's permission is not, so its refusal counts as final.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        tap(R.id.imgCartoonCamera)
        // Refuses everything the camera tile asked for.
        answerPermissions(false)
        assertEquals(home.getString(R.string.permission_camera_denied), ShadowToast.getTextOfLatestToast())

        tap(R.id.imgPastePhoto)
        answerPermissions(false)
        // The final refusal shows the confirm dialog instead of a toast.
        assertTrue(shownDialog()!!.isAdded)
        // Confirming is called directly on the activity, as the dialog's button would do.
        home.onConfirm()
        val settings = opened()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // Settings opens on this app's own details page.
        assertEquals("package:" + app.packageName, settings.dataString)

        // Frames asks through the router; a grant opens the frames screen.
        tap(R.id.imgFrame)
        // Granted this time, so the frames tile carries on to its screen.
        answerPermissions(true)
        assertEquals(FramesActivity::class.java.name, opened().component!!.className)
    }

    /** Before Android 10 collage and free style pick in the album screen, whose answer opens them (slip S2). */
    @Test
    fun beforeAndroidTenTheAlbumAnswerOpensCollageAndFreeStyle() {
        openHome()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // SDK_INT is changed at run time for the code under test. The finally block sets it back,
        // so later tests in the same run see the newer version again.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
        try {
            // Two picked pictures, in the form the album screen returns them.
            val images = arrayListOf(Image(1, "", picture("a.png"), false), Image(2, "", picture("b.png"), false))
            for ((tile, screen) in listOf(R.id.imgCollage to CollageActivity::class.java, R.id.imgFree to FreeStyleActivity::class.java)) {
                tap(tile)
                // On the older version the tile starts the album screen for a result instead of
                // the system picker.
                val album = shadowOf(home).nextStartedActivityForResult
                assertEquals(AlbumSelectActivity::class.java.name, album.intent.component!!.className)
                // The album answers with its chosen pictures under images; home turns them into
                // the list_image extra of the screen it opens.
                shadowOf(home).receiveResult(album.intent, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("images", images))
                val opened = opened()
                assertEquals(screen.name, opened.component!!.className)
                assertEquals(2, opened.getParcelableArrayListExtra<Image>("list_image")!!.size)
            }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM)
        }
    }

    @Test
    fun drawerItemsAndBack() {
        openHome()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        tap(R.id.imgMenu)
        // drawerOpen waits out the slide before it reads the state.
        assertTrue(drawerOpen())

        drawerItem(R.id.nav_slideshow)
        assertEquals(ListImageActivity::class.java.name, opened().component!!.className)
        drawerItem(R.id.nav_manage)
        assertEquals(ListCutOutActivity::class.java.name, opened().component!!.className)
        drawerItem(R.id.nav_share_app)
        // Share starts a chooser, and the send intent sits in its EXTRA_INTENT.
        val share = opened().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=cutewallpapersstudio.auto.background.eraser"))
        drawerItem(R.id.nav_rate)
        // Rating opens a market: link directly.
        assertEquals("market://details?id=cutewallpapersstudio.auto.background.eraser", opened().dataString)
        drawerItem(R.id.nav_premium)
        // Premium is read from the for-result list, as it is for the premium tile.
        assertEquals(ProPurchaseActivity::class.java.name, shadowOf(home).nextStartedActivityForResult.intent.component!!.className)
        drawerItem(R.id.nav_language)
        // Runs the pending fragment transaction, so the language dialog exists before it is read.
        home.supportFragmentManager.executePendingTransactions()
        val languages = ShadowDialog.getLatestDialog() as AlertDialog
        // Clicks position 3 with id 3, the fourth language; the test expects it to set the tag de.
        languages.listView.performItemClick(null, 3, 3)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("de", AppCompatDelegate.getApplicationLocales().toLanguageTags())

        // Back closes an open drawer first, then asks before leaving.
        home = host.top as MainActivity
        // A change of application locale can recreate the activity, so home was fetched again from
        // the host just above. Here the drawer is opened directly.
        home.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START)
        assertTrue(drawerOpen())
        // With the drawer open, the first back only closes the drawer.
        home.onBackPressed()
        assertTrue(!drawerOpen())
        // With the drawer shut, the second back shows the exit dialog.
        home.onBackPressed()
        val exit = ShadowDialog.getLatestDialog() as AlertDialog
        // The negative button is the one that leaves; the activity must then be finishing.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(home.isFinishing)
    }

    /** During the Christmas sale home shows the discount once, when billing is ready, and the gift box. */
    @Test
    fun duringASaleHomeOffersTheDiscountOnceAndTheGiftBox() {
        // A three-day free phase, then a yearly phase. Its price is in micros: 19,990,000 /
        // 1,000,000 = 19.99, matching the formatted text.
        putInStore(subscription("premium_yearly_discount_2", Phase("P3D", 0, "Free"), Phase("P1Y", 19_990_000, "$19.99")))
        // The clock is set inside the sale before home opens.
        openHome(at(12, 10))
        val gift = home.findViewById<ViewGroup>(R.id.clGift)
        // Exactly one gift box child, so the box is not added twice.
        assertEquals(1, (0 until gift.childCount).count { gift.getChildAt(it) is GiftBoxFloatingView })
        // getShownDialogs keeps every dialog shown so far, so this count includes the discount
        // offer.
        val shown = ShadowDialog.getShownDialogs().size
        assertTrue(shown > 0)
        // A second billing-ready call. An unchanged count shows that no second offer dialog
        // appeared.
        home.onBillingReady()
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }
}
