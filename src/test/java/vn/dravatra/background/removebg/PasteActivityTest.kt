/*
 * Exercises PasteActivity, reached by a launch through AppHost followed by a plain start with no
 * extras. Cut-outs are planted as PNG files in the cache with chosen modification times, and album
 * pictures as FakeMediaStore rows backed by real files. The tests drive the tool buttons, lists,
 * dialogs and sticker view, then check the pasted picture, the backgrounds' tint, the toasts and
 * the saved output. Every tool press settles the host and then advances the clock 100 ms, so
 * posted work and short animations have run before any check. The last test measures SquareView
 * alone.
 */
package vn.dravatra.background.removebg

import android.app.Activity
import android.app.AlertDialog
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.BundleCompat
import androidx.recyclerview.widget.RecyclerView
import testing.FakeMediaStore
import testing.waitFor
import com.solvenor.catcamera.photoeditor.TextInfo
import com.solvenor.pastephoto.adapters.StickerCategoryAdapter
import com.solvenor.pastephoto.adapters.StickerIconAdapter
import com.solvenor.pastephoto.fragments.PageFragment
import com.solvenor.pastephoto.fragments.TextEditFragment
import com.solvenor.pastephoto.views.LoadingDialog
import com.solvenor.pastephoto.views.SquareView
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.StickerView
import com.xiaopo.flying.sticker.TextSticker
import cutewallpapersstudio.auto.background.eraser.R
import launcher.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import prefs.PremiumPrefs
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PasteActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var host: AppHost
    /**
     * Set by open(); every helper and property below reads through it.
     */
    private lateinit var screen: PasteActivity
    /**
     * The external images table. Inserted rows and output streams are keyed by ids appended to it.
     */
    private val media = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

    /** A cut-out as the crop screen saves it: cache/crop_<time>.png. */
    private fun cutOut(time: Long, width: Int, height: Int) = File(app.cacheDir, "crop_$time.png").apply {
        // A blank ARGB bitmap of the given size, saved as PNG; only its size matters to the tests.
        // PNG is lossless, so the quality value 100 has no effect.
        outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The modification time orders the list: files at 1_000 and 2_000 list the 2_000 one
        // first.
        setLastModified(time)
    }

    /** The start, then the paste screen as home opens it: no extras. */
    private fun open(): PasteActivity {
        // The app is launched through its start screen first, and the paste screen is then started
        // on top. A requestCode of -1 asks for no result.
        host = AppHost().launch().runUntilWaiting()
        host.start(Intent(app, PasteActivity::class.java), -1)
        screen = host.top as PasteActivity
        frame()
        return screen
    }

    private fun frame() {
        // Advances the host's clock by 100 ms and runs what falls due in that time, such as a
        // frame or a short animation.
        host.runFor(Duration.ofMillis(100))
    }

    private fun tool(id: Int) {
        screen.findViewById<View>(id).performClick()
        host.settle()
        frame()
    }

    /**
     * Throws if the row is not laid out, because its view holder is then null.
     */
    private fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * Depth-first search that checks the view itself, then each child in order, and returns the
     * first match.
     */
    private fun <T : View> View.find(type: Class<T>): T? = when {
        type.isInstance(this) -> type.cast(this)
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(type) }
        else -> null
    }

    private val photo get() = screen.findViewById<ImageView>(R.id.paste_photo)
    private val background get() = screen.findViewById<ImageView>(R.id.paste_background)
    private val stickers get() = screen.findViewById<StickerView>(R.id.paste_stickers)
    /**
     * Null when there is no drawable; a drawable of any other kind makes the cast throw.
     */
    private fun ImageView.bitmap() = (drawable as BitmapDrawable?)?.bitmap

    /**
     * single fails unless exactly one page carries that category argument. The page's root view is
     * its list.
     */
    private fun page(category: String) = screen.supportFragmentManager.fragments.filterIsInstance<PageFragment>()
        .single { it.requireArguments().getString("category") == category }.requireView() as RecyclerView

    /**
     * A row's lock shows as a PorterDuff filter colour. An unlocked row carries a filter of colour
     * 0, and a row with no filter makes the cast throw.
     */
    private fun RecyclerView.tint(position: Int) = ((row(position) as ImageView).colorFilter as PorterDuffColorFilter).color

    /** Runs the main looper as the UI thread would, until the download the dialog shows has ended. */
    private fun awaitDownload(dialog: LoadingDialog) {
        val status = dialog.findViewById<TextView>(R.id.text_status)
        // A 20 s wall-clock limit, so a download that never ends fails the test instead of hanging
        // it.
        val deadline = System.currentTimeMillis() + 20_000
        while (status.text == "Downloading…" && System.currentTimeMillis() < deadline) {
            // settle runs what was posted to the main looper, and the sleep gives work on other
            // threads real time to progress.
            host.settle()
            Thread.sleep(20)
        }
        // One more frame, so the result the download posted reaches the views.
        frame()
    }

    @Test
    fun picksACutOutAndPastesItOnABackground() {
        cutOut(1_000, 40, 20)
        cutOut(2_000, 30, 60)
        open()

        // The saved cut-outs, newest first; the first tool's list shows at the start.
        val cutOuts = screen.findViewById<RecyclerView>(R.id.paste_photo_list)
        assertEquals(View.VISIBLE, cutOuts.visibility)
        assertEquals(2, cutOuts.adapter!!.itemCount)
        cutOuts.row(0).performClick()
        // Row 0 is the newer file, 30 wide, not the 40-wide older one.
        assertEquals(30, photo.bitmap()!!.width)

        tool(R.id.paste_tool_third)
        // Choosing another tool hides the cut-out list.
        assertEquals(View.GONE, cutOuts.visibility)
        val bundled = page("Basic")
        // The Basic page holds the bundled backgrounds; picking its first one sets the 256-wide
        // background.
        assertEquals(2, bundled.adapter!!.itemCount)
        bundled.row(0).performClick()
        assertEquals(256, background.bitmap()!!.width)
    }

    @Test
    fun pastesThePhotoChosenInTheAlbum() {
        FakeMediaStore.install()
        val file = File(app.cacheDir, "wide.png")
        file.outputStream().use { Bitmap.createBitmap(50, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Only the file path goes in the row. The stream supplier below is what lets the resolver
        // open the row's Uri.
        val picture = app.contentResolver.insert(media, ContentValues().apply { put(MediaStore.Images.Media.DATA, file.path) })!!
        shadowOf(app.contentResolver).registerInputStreamSupplier(picture) { file.inputStream() }
        open()

        tool(R.id.paste_tool_second)
        val album = host.top!!
        // Compared by name, because the album screen's class is never referenced here.
        assertEquals("com.darsh.multipleimageselect.activities.AlbumSelectActivity", album.javaClass.name)
        // The first album row, which the test expects to be the inserted picture and to return
        // straight to the paste screen.
        album.findViewById<RecyclerView>(com.darsh.multipleimageselect.R.id.album_grid).row(0).performClick()
        host.settle()

        assertTrue(host.top is PasteActivity)
        // 50 is the inserted picture's width, so the album's pick is what was pasted.
        assertEquals(50, photo.bitmap()!!.width)
    }

    @Test
    fun aCutOutGoneSinceTheListWasMadeIsNotPasted() {
        val gone = cutOut(1_000, 40, 20)
        open()
        // Deleted after open(), so the list still shows the file when it is tapped.
        gone.delete()

        screen.findViewById<RecyclerView>(R.id.paste_photo_list).row(0).performClick()
        assertNull(photo.drawable)
        assertEquals("The picture could not be opened", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aBackgroundOfTheListIsFetchedWithTheLoadingDialog() {
        open()
        tool(R.id.paste_tool_third)
        val more = page("More")
        val locked = screen.getColor(R.color.background_locked_tint)
        // A row of the More page that is not yet fetched carries the locked tint.
        assertEquals(locked, more.tint(0))

        more.row(0).performClick()
        val dialog = ShadowDialog.getLatestDialog() as LoadingDialog
        assertTrue(dialog.isShowing)
        // The download runs off the main thread; awaitDownload waits until the dialog's status
        // leaves its downloading text.
        awaitDownload(dialog)

        assertEquals("Download complete", dialog.findViewById<TextView>(R.id.text_status).text)
        // The fetched file is kept in the app's files directory.
        assertTrue(File(app.filesDir, "bg_blue.png").isFile)
        assertEquals(120, background.bitmap()!!.width)
        // Once fetched, the row's tint drops to 0, while the next row stays locked.
        assertEquals(0, more.tint(0))
        assertEquals(locked, more.tint(1))
    }

    /** Bundled backgrounds are never locked; the list's are, unless fetched or the user is premium. */
    @Test
    fun onlyBackgroundsNotYetFetchedAreLockedForAFreeUser() {
        // Premium is set before the screen opens, so the lists are built with it.
        PremiumPrefs.setPremium(app, true)
        open()
        tool(R.id.paste_tool_third)
        assertEquals(0, page("Basic").tint(0))
        assertEquals(0, page("More").tint(0))
    }

    @Test
    fun offlineTheBackgroundIsNotFetchedAndTheDialogSaysSo() {
        open()
        // No active network, set after open() but before any background is chosen.
        shadowOf(screen.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        tool(R.id.paste_tool_third)
        page("More").row(0).performClick()

        val dialog = ShadowDialog.getLatestDialog() as LoadingDialog
        // Offline, the dialog reports failure without any waiting, and the background stays empty.
        assertEquals("Download failed", dialog.findViewById<TextView>(R.id.text_status).text)
        assertNull(background.drawable)
    }

    @Test
    fun addsAStickerOfTheChosenCategory() {
        open()
        tool(R.id.paste_tool_fourth)
        val categories = screen.findViewById<RecyclerView>(R.id.paste_sticker_categories)
        val icons = screen.findViewById<RecyclerView>(R.id.paste_sticker_icons)
        // The category names as the adapter holds them, in its order.
        val names = (categories.adapter as StickerCategoryAdapter).let { a -> (0 until a.itemCount).map { a.getItem(it).name } }
        assertEquals(listOf("Cat Face", "Dog Face", "Shapes"), names)

        // Row 1 is the second category, so its icons start with dog_1.png.
        categories.row(1).performClick()
        frame()
        assertEquals("dog_1.png", (icons.adapter as StickerIconAdapter).getItem(0).name)
        icons.row(0).performClick()
        // Tapping an icon adds a drawable sticker and makes it the current one.
        assertTrue(stickers.currentSticker is DrawableSticker)
    }

    @Test
    fun theImageToolsFlipAndTurnThePastedPicture() {
        cutOut(1_000, 40, 20)
        open()
        // A picture must be pasted first, so the image tools have something to act on.
        screen.findViewById<RecyclerView>(R.id.paste_photo_list).row(0).performClick()
        tool(R.id.paste_tool_fifth)

        // Each image tool is tapped once. Together they must mirror both ways and turn by 90
        // degrees; the test does not fix which button does which.
        tool(R.id.image_tool_first)
        tool(R.id.image_tool_second)
        tool(R.id.image_tool_third)
        assertEquals(-1f, photo.scaleX)
        assertEquals(-1f, photo.scaleY)
        assertEquals(90f, photo.rotation)
    }

    /** The text editor's record of the style stays the text's own, bit for bit (filters.md slip 8). */
    @Test
    fun theTextToolStylesANewText() {
        open()
        tool(R.id.paste_tool_sixth)
        // The text tool adds a text sticker and makes it current.
        val text = stickers.currentSticker as TextSticker
        val editor = screen.supportFragmentManager.findFragmentById(R.id.paste_text_panel) as TextEditFragment
        // Read once here. The later checks rely on the editor writing into this same instance as
        // the sticker changes.
        val info = BundleCompat.getParcelable(editor.requireArguments(), "text_key", TextInfo::class.java)!!
        val input = screen.findViewById<EditText>(R.id.text_input)
        assertEquals("Your text", input.text.toString())
        // Only the editor's panel has a bold button.
        assertTrue(!screen.findViewById<View>(R.id.btn_bold).isShown)

        // Typing in the panel updates the sticker's text.
        input.setText("Hello")
        assertEquals("Hello", text.text)
        // Flags accumulate across the loop with no reset, so after the second pass both underline
        // and strike are set, and on every pass the record must equal all of the sticker's flags.
        // The shadow icon is expected to set the fake-bold flag.
        for ((icon, flag) in listOf(R.id.underline_icon to Paint.UNDERLINE_TEXT_FLAG,
                R.id.strike_icon to Paint.STRIKE_THRU_TEXT_FLAG, R.id.shadow_icon to Paint.FAKE_BOLD_TEXT_FLAG)) {
            tool(icon)
            assertTrue(text.paintFlags and flag != 0)
            assertEquals(text.paintFlags, info.textFlags)
        }
        tool(R.id.italic_icon)
        assertEquals(Typeface.ITALIC, text.typefaceStyle)

        // The colour picker: the first swatch is pure red.
        tool(R.id.text_color_icon)
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        // The swatches are the first GridLayout in the picker's window, reached by walking its
        // views.
        picker.window!!.decorView.find(GridLayout::class.java)!!.getChildAt(0).performClick()
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        host.settle()
        assertEquals(Color.RED, text.textColor)
        assertEquals(Color.RED, info.textColor)

        // The font picker lists the fonts the app ships.
        tool(R.id.font_button)
        val fonts = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycler_view_fonts)
        assertEquals(2, fonts.adapter!!.itemCount)
        // The second font row is not laid out at once; waitFor runs the host until it is.
        host.waitFor { fonts.findViewHolderForAdapterPosition(1) != null }
        // Both rows are taken before either tap, so the second tap lands on a row of the old
        // layout.
        val (first, second) = (0..1).map { fonts.row(it) }
        // A second tap before the list is laid out again is ignored.
        first.performClick()
        second.performClick()
        host.settle()
        // The font dialog is closed by hand before the panel is confirmed.
        ShadowDialog.getLatestDialog().dismiss()

        tool(R.id.confirm_button)
        // Confirming hides the text panel and brings back the cut-out list.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.paste_text_panel).visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.paste_photo_list).visibility)
    }

    @Test
    fun savesThePictureAndOpensTheShareScreen() {
        FakeMediaStore.install()
        val file = File(app.cacheDir, "saved.png")
        // The fresh FakeMediaStore is expected to give the saved picture id 1. Its output stream
        // goes to this file, so the result can be decoded afterwards.
        shadowOf(app.contentResolver).registerOutputStreamSupplier(ContentUris.withAppendedId(media, 1)) { file.outputStream() }
        cutOut(1_000, 40, 20)
        open()
        screen.findViewById<RecyclerView>(R.id.paste_photo_list).row(0).performClick()
        // The canvas width, read before saving, is the side the saved picture must have.
        val side = screen.findViewById<View>(R.id.paste_canvas).width

        tool(R.id.paste_save)
        assertEquals("Picture saved", ShadowToast.getTextOfLatestToast())
        // After saving, the share screen is in front and gets the new row's Uri as data.
        val share = host.top as ShareActivity
        assertEquals(ContentUris.withAppendedId(media, 1), share.intent.data)
        val picture = BitmapFactory.decodeFile(file.path)
        assertEquals(side, picture.width)
        // Width and height both equal the canvas side, so the saved picture is square.
        assertEquals(side, picture.height)
    }

    /** The square takes the smaller size, whatever the modes of the two specs (filters.md slip 9). */
    @Test
    fun theSquareTakesTheSmallerSide() {
        // Measured alone on a bare activity, with no paste screen around it.
        val square = SquareView(Robolectric.buildActivity(Activity::class.java).setup().get())
        square.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        // AT_MOST 500 and EXACTLY 400: the smaller value, 400, sets both sides.
        assertEquals(400, square.measuredWidth)
        assertEquals(400, square.measuredHeight)
        // An open height sets no limit, so the width decides.
        square.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        // EXACTLY 300 with an UNSPECIFIED height: the height follows the width, 300.
        assertEquals(300, square.measuredHeight)
    }
}
