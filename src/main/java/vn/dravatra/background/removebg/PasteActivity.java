/*
 * Runs a paste-photo editor: a picked picture goes into one ImageView over a background ImageView,
 * with stickers and text in a StickerView on top. onCreate wires five panels, kept in one array
 * indexed by the PHOTOS..TEXT constants, and showPanel shows exactly one of them. Backgrounds and
 * stickers come from assets or from disk. Items not yet downloaded are fetched through
 * ImageFileUtils, with a DownloadListener from download() that drives one shared loading dialog
 * and runs the follow-up step on success. The text tool creates a TextSticker and an editor
 * fragment whose callbacks change that sticker; confirming removes the editor and restores the
 * panel shown before it. save hands the canvas view to ShareActivity.
 */
package vn.dravatra.background.removebg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvenor.catcamera.AppResources;
import com.solvenor.catcamera.adapter.sticker.models.StickerCategory;
import com.solvenor.catcamera.adapter.sticker.models.StickerIcon;
import com.solvenor.catcamera.frame.models.Background;
import com.solvenor.catcamera.photoeditor.TextInfo;
import com.solvenor.catcamera.utils.AppPrefs;
import com.solvenor.catcamera.utils.BitmapUtils;
import com.solvenor.catcamera.utils.ImageFileUtils;
import com.solvenor.catcamera.utils.StickerAssets;
import com.solvenor.pastephoto.adapters.BackgroundAdapter;
import com.solvenor.pastephoto.adapters.ImageUriAdapter;
import com.solvenor.pastephoto.adapters.PagePagerAdapter;
import com.solvenor.pastephoto.adapters.StickerCategoryAdapter;
import com.solvenor.pastephoto.adapters.StickerIconAdapter;
import com.solvenor.pastephoto.fragments.PageFragment;
import com.solvenor.pastephoto.fragments.TextEditFragment;
import com.solvenor.pastephoto.views.ImageToolsView;
import com.solvenor.pastephoto.views.LoadingDialog;
import com.solvenor.pastephoto.views.PasteToolsView;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.StickerIconEvent;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cutewallpapersstudio.auto.background.eraser.R;
import downloader.DownloadListener;

/**
 * The paste-photo screen home opens: a cut-out or a photo pasted over a background, with stickers
 * and text on top, saved and shared as the editor saves its picture. The tools strip switches the
 * panel under the picture: cut-outs, backgrounds, stickers, image tools; its other two tools open
 * the album screen and add a text.
 */
public class PasteActivity extends AppCompatActivity implements PasteToolsView.OnPasteToolsClickListener,
        ImageToolsView.OnImageToolClickListener, BackgroundAdapter.OnBackgroundClickListener,
        TextEditFragment.TextEditListener {
    /**
     * Request code for the album screen; onActivityResult acts only on results with this code.
     */
    private static final int REQUEST_ALBUM = 1010;
    /**
     * Indexes into panels. The order must match the array built in onCreate.
     */
    private static final int PHOTOS = 0, BACKGROUNDS = 1, STICKERS = 2, IMAGE_TOOLS = 3, TEXT = 4;

    /**
     * Passed to ShareActivity.saveAndOpen, so whatever this view draws is what gets saved.
     */
    private View canvas;
    private ImageView backgroundImage;
    private ImageView photoImage;
    private StickerView stickerView;
    private View[] panels;
    /** The panel of the selected tool, shown again when the text editor closes. */
    private int toolPanel;
    private final List<StickerCategory> stickerCategories = new ArrayList<>();
    /**
     * Filled by showStickers. Its click handler reads back the item at the clicked position, so
     * the sticker comes from whichever category is shown at that moment.
     */
    private StickerIconAdapter stickerIconAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Both stay null until addText runs. The text editor callbacks below use them without a null
     * check, so they rely on the editor existing only after addText.
     */
    private TextSticker textSticker;
    private TextEditFragment textEditFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paste);
        setSupportActionBar(findViewById(R.id.toolbar));
        // Non-null because the toolbar was set as the action bar on the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        canvas = findViewById(R.id.paste_canvas);
        backgroundImage = findViewById(R.id.paste_background);
        photoImage = findViewById(R.id.paste_photo);
        stickerView = findViewById(R.id.paste_stickers);
        // Three handle icons on the selected sticker: delete, zoom and horizontal flip, each on
        // the corner number given.
        stickerView.setIcons(Arrays.asList(icon(R.drawable.sticker_ic_close_white_18dp, 0, new DeleteIconEvent()),
                icon(R.drawable.sticker_ic_scale_white_18dp, 3, new ZoomIconEvent()),
                icon(R.drawable.sticker_ic_flip_white_18dp, 1, new FlipHorizontallyEvent())));
        // Array order must match the PHOTOS..TEXT constants, since showPanel and the casts below
        // index it by them.
        panels = new View[]{findViewById(R.id.paste_photo_list), findViewById(R.id.paste_background_pager),
                findViewById(R.id.paste_sticker_panel), findViewById(R.id.paste_image_tools), findViewById(R.id.paste_text_panel)};
        loadingDialog = new LoadingDialog(this);

        ImageUriAdapter photoAdapter = new ImageUriAdapter(this);
        photoAdapter.setItems(listCutOuts());
        // Tapping a cut-out pastes it straight into the photo view.
        photoAdapter.setOnUriClickListener(this::paste);
        ((RecyclerView) panels[PHOTOS]).setAdapter(photoAdapter);

        PagePagerAdapter pagerAdapter = new PagePagerAdapter(getSupportFragmentManager());
        // Two page titles. The pages are fragments of the support fragment manager, which
        // onBackgroundClick scans to refresh them.
        pagerAdapter.setPages(Arrays.asList(getString(R.string.paste_bundled), getString(R.string.paste_more)));
        ((ViewPager) panels[BACKGROUNDS]).setAdapter(pagerAdapter);

        setupStickers();
        ((ImageToolsView) panels[IMAGE_TOOLS]).setOnImageToolClickListener(this);
        ((PasteToolsView) findViewById(R.id.paste_tools)).setOnPasteToolsClickListener(this);
        findViewById(R.id.paste_save).setOnClickListener(v -> save());
    }

    private BitmapStickerIcon icon(int drawable, int corner, StickerIconEvent event) {
        BitmapStickerIcon icon = new BitmapStickerIcon(ContextCompat.getDrawable(this, drawable), corner);
        icon.setIconEvent(event);
        return icon;
    }

    /** The cut-outs the crop screen saved (crop_*.png in the cache folder), newest first. */
    private List<Uri> listCutOuts() {
        // listFiles returns null when the cache folder can't be listed; the null check below then
        // leaves the list empty.
        File[] files = getCacheDir().listFiles((dir, name) -> name.startsWith("crop_") && name.endsWith(".png"));
        List<Uri> cutOuts = new ArrayList<>();
        if (files != null) {
            // Compares b to a for descending time. Files modified at 100 and 200 come out as 200,
            // then 100.
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) cutOuts.add(Uri.fromFile(file));
        }
        return cutOuts;
    }

    /** The bundled cat and dog faces, then the categories of the sticker JSON. */
    private void setupStickers() {
        // The two built-in categories go first, so index 0 (shown by showStickers(0) below) is
        // always the cat faces.
        stickerCategories.add(StickerAssets.createCatFaceCategory(this));
        stickerCategories.add(StickerAssets.createDogFaceCategory(this));
        if (AppPrefs.hasStickerJson()) {
            // Categories parsed from the stored JSON are appended after the built-in ones. Each
            // gets the default drawable as its icon.
            List<StickerCategory> categories = new Gson().fromJson(AppPrefs.getStickerJson(), new TypeToken<List<StickerCategory>>() {}.getType());
            for (StickerCategory category : categories) {
                category.setDrawable(ContextCompat.getDrawable(this, AppResources.DrawableRes.ic_default));
            }
            stickerCategories.addAll(categories);
        }
        StickerCategoryAdapter categoryAdapter = new StickerCategoryAdapter(this);
        categoryAdapter.setItems(stickerCategories);
        categoryAdapter.setOnCategoryClickListener(this::showStickers);
        ((RecyclerView) findViewById(R.id.paste_sticker_categories)).setAdapter(categoryAdapter);
        stickerIconAdapter = new StickerIconAdapter(this);
        stickerIconAdapter.setOnIconClickListener(position -> pickSticker(stickerIconAdapter.getItem(position)));
        ((RecyclerView) findViewById(R.id.paste_sticker_icons)).setAdapter(stickerIconAdapter);
        showStickers(0);
    }

    private void showStickers(int position) {
        // A negative position, such as RecyclerView.NO_POSITION (-1), leaves the current icons in
        // place.
        if (position >= 0) stickerIconAdapter.setItems(stickerCategories.get(position).getList());
    }

    private void showPanel(int panel) {
        // TEXT is never stored, so closing the editor can return to the panel that was showing
        // before it.
        if (panel != TEXT) toolPanel = panel;
        for (int i = 0; i < panels.length; i++) {
            panels[i].setVisibility(i == panel ? View.VISIBLE : View.GONE);
        }
    }

    /** Puts the picture at uri over the background, fitted to the square. */
    private void paste(Uri uri) {
        Bitmap photo = BitmapUtils.decode(getContentResolver(), uri);
        // On a failed decode, a toast is shown and the previous photo stays.
        if (photo == null) {
            Toast.makeText(this, R.string.paste_load_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        photoImage.setImageBitmap(photo);
    }

    /** Shows the loading dialog while a file of the lists is fetched, then runs done. */
    private DownloadListener download(String thumb, Runnable done) {
        // Each download gets its own listener that captures the thumbnail and the step to run on
        // success. DownloadListener calls arrive on the UI thread, so the dialog can be touched
        // directly.
        return new DownloadListener() {
            @Override
            public void onStart() {
                loadingDialog.show();
                // The same dialog serves every download, so it is reset before showing this item's
                // thumbnail and progress.
                loadingDialog.reset();
                loadingDialog.loadImage(thumb);
            }

            @Override
            public void onProgress(int progress) {
                loadingDialog.setProgress(progress);
            }

            @Override
            public void onSuccess() {
                // The activity may have closed during the download. In that case neither the
                // dialog nor the follow-up step is touched.
                if (isFinishing() || isDestroyed()) return;
                loadingDialog.showDone();
                done.run();
            }

            @Override
            public void onFailure(boolean retry, String message) {
                // done never runs on failure. The item stays undownloaded and a later tap tries
                // again.
                loadingDialog.showError();
            }
        };
    }

    @Override
    public void onBackgroundClick(int pos, Background background) {
        if (background == null) return;
        // Asset backgrounds and ones already on disk are shown at once. Only the rest go through a
        // download first.
        if (background.isFromAssets() || ImageFileUtils.isBackgroundDownloaded(this, background)) {
            showBackground(background);
        } else {
            ImageFileUtils.downloadBackground(this, background, download(background.getThumb(), () -> {
                showBackground(background);
                // Calls refresh on every PageFragment in the support fragment manager once the
                // file is on disk.
                for (Fragment page : getSupportFragmentManager().getFragments()) {
                    if (page instanceof PageFragment) ((PageFragment) page).refresh();
                }
            }));
        }
    }

    private void showBackground(Background background) {
        if (background.isFromAssets()) {
            // try-with-resources closes the asset stream. On an IOException the current background
            // stays.
            try (InputStream in = getAssets().open("Background/" + background.getName())) {
                backgroundImage.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // BitmapFactory.decodeFile returns null if the file can't be decoded, which clears the
            // background image.
            backgroundImage.setImageBitmap(BitmapFactory.decodeFile(ImageFileUtils.getBackgroundPath(this, background)));
        }
    }

    private void pickSticker(StickerIcon sticker) {
        if (sticker == null) return;
        // Same rule as backgrounds: assets and downloaded stickers are added at once, and the rest
        // after a successful download.
        if (sticker.isFromAssets() || ImageFileUtils.isStickerDownloaded(this, sticker)) {
            addSticker(sticker);
        } else {
            ImageFileUtils.downloadSticker(this, sticker, download(sticker.getThumb(), () -> addSticker(sticker)));
        }
    }

    private void addSticker(StickerIcon sticker) {
        try {
            stickerView.addSticker(new DrawableSticker(ImageFileUtils.getStickerDrawable(this, sticker)));
        } catch (IOException ignored) {
            // An asset that can't be read adds nothing.
        }
    }

    private void addText() {
        // A new sticker each time replaces the field. Editor callbacks then change only the newest
        // text, and earlier texts stay on the canvas as they are.
        textSticker = new TextSticker(this);
        textSticker.setText(getString(R.string.paste_default_text));
        textSticker.resizeText();
        stickerView.addSticker(textSticker);
        // TextInfo built from the sticker gives the editor its starting values.
        textEditFragment = TextEditFragment.newInstance(new TextInfo(textSticker));
        // replace keeps at most one editor fragment in the text panel.
        getSupportFragmentManager().beginTransaction().replace(R.id.paste_text_panel, textEditFragment).commit();
        // Shows the text panel without overwriting toolPanel.
        showPanel(TEXT);
    }

    /** Saves the square as the editor saves its picture, then opens the share screen. */
    private void save() {
        // Clears the selection first, so the selected sticker's frame and handle icons are not
        // drawn into the saved picture.
        stickerView.deselectCurrentSticker();
        ShareActivity.saveAndOpen(this, canvas, R.string.paste_saved, R.string.paste_save_failed);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            // Only the first chosen image is pasted; any others are ignored.
            if (images != null && !images.isEmpty()) paste(images.get(0).uri);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves exactly like the back button.
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // The tools strip: cut-outs, album, backgrounds, stickers, image tools, text.

    @Override
    public void onPhotoToolSelected() {
        showPanel(PHOTOS);
    }

    @Override
    public void onAlbumToolSelected() {
        // The chosen images come back through onActivityResult with REQUEST_ALBUM.
        startActivityForResult(new Intent(this, AlbumSelectActivity.class).putExtra("type", 1), REQUEST_ALBUM);
    }

    @Override
    public void onBackgroundToolSelected() {
        showPanel(BACKGROUNDS);
    }

    @Override
    public void onStickerToolSelected() {
        showPanel(STICKERS);
    }

    @Override
    public void onImageToolsSelected() {
        showPanel(IMAGE_TOOLS);
    }

    @Override
    public void onTextToolSelected() {
        addText();
    }

    // The image tools act on the pasted picture: flip left to right, flip upside down, quarter turn.

    @Override
    public void onFlipHorizontalClicked() {
        // Negating the scale toggles the flip: 1 becomes -1, and a second tap gives 1 again.
        photoImage.setScaleX(-photoImage.getScaleX());
    }

    @Override
    public void onFlipVerticalClicked() {
        photoImage.setScaleY(-photoImage.getScaleY());
    }

    @Override
    public void onRotateClicked() {
        // Adds a quarter turn and wraps at a full turn: 270 plus 90 gives 360, and 360 % 360 gives
        // 0.
        photoImage.setRotation((photoImage.getRotation() + 90) % 360);
    }

    // The text editor's changes, applied to the text it edits.

    @Override
    public void onConfirm() {
        // Removes the editor and shows toolPanel again. If no tool was chosen before the text,
        // that is PHOTOS (0), the field's default.
        getSupportFragmentManager().beginTransaction().remove(textEditFragment).commit();
        showPanel(toolPanel);
    }

    @Override
    public void onBackgroundColorChanged(int backgroundColor) {
        textSticker.setBackgroundColor(backgroundColor);
        // The editor fragment is told as well, so its controls match the sticker.
        textEditFragment.setBackgroundColor(backgroundColor);
        stickerView.invalidate();
    }

    @Override
    public void onTextColorChanged(int textColor) {
        textSticker.setTextColor(textColor);
        textEditFragment.setTextColor(textColor);
        stickerView.invalidate();
    }

    @Override
    public void onFontChanged(Typeface font) {
        textSticker.setTypeface(font);
        stickerView.invalidate();
    }

    @Override
    public void onUnderlineChanged() {
        toggleTextFlag(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void onItalicChanged() {
        // XOR toggles only the italic bit: NORMAL (0) becomes ITALIC (2), and BOLD (1) becomes
        // BOLD_ITALIC (3). Tapping again restores the previous style.
        textSticker.setTypefaceStyle(textSticker.getTypefaceStyle() ^ Typeface.ITALIC);
        textSticker.resizeText();
        stickerView.invalidate();
    }

    @Override
    public void onStrikeChanged() {
        toggleTextFlag(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /** The kit's shadow bit is FAKE_BOLD_TEXT_FLAG (0x20), as the text editor keeps it. */
    @Override
    public void onShadowChanged() {
        toggleTextFlag(Paint.FAKE_BOLD_TEXT_FLAG);
    }

    private void toggleTextFlag(int flag) {
        // XOR flips one bit and leaves the others alone. With UNDERLINE_TEXT_FLAG (0x08), flags
        // 0x01 become 0x09, and a second toggle gives 0x01 again.
        textSticker.setPaintFlags(textSticker.getPaintFlags() ^ flag);
        stickerView.invalidate();
    }

    @Override
    public void onAlignmentChanged(Layout.Alignment alignment) {
        textSticker.setTextAlign(alignment);
        // resizeText runs after each change that can alter the text's layout, before the view
        // redraws.
        textSticker.resizeText();
        stickerView.invalidate();
    }

    @Override
    public void onInputTextChanged(String inputText) {
        textSticker.setText(inputText);
        textSticker.resizeText();
        stickerView.invalidate();
    }
}
