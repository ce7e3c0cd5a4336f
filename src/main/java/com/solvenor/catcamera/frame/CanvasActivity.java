/*
 * Hosts the editing canvas its subclasses share. setupCanvas binds the toolbar, the background
 * image, the sticker view and the loading dialog, and registers the picture loader that CGE
 * filters use. Tool panels are swapped one at a time into fragment_container and call back into
 * the listener methods here, which change the background, the stickers, the text or the filter
 * state. Items not yet on the device go through download(), which drives the loading dialog and
 * runs the follow-up action only on success. The filter config and strength, the blur and the
 * background source live in fields and are re-applied through filtered(), showFilter() and
 * blurred() whenever one changes.
 */
package com.solvenor.catcamera.frame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.solvenor.catcamera.R;
import com.solvenor.catcamera.adapter.filters.FilterItem;
import com.solvenor.catcamera.adapter.sticker.models.StickerIcon;
import com.solvenor.catcamera.commom.AppConstants;
import com.solvenor.catcamera.commom.BaseActivity;
import com.solvenor.catcamera.commom.DisplayHelper;
import com.solvenor.catcamera.frame.models.Background;
import com.solvenor.catcamera.freestyle.FilterFragment;
import com.solvenor.catcamera.photoeditor.TextEditFragment;
import com.solvenor.catcamera.photoeditor.TextInfo;
import com.solvenor.catcamera.utils.ImageFileUtils;
import com.solvenor.catcamera.utils.StickerAssets;
import com.solvenor.catcamera.widget.FontPickerDialog;
import com.solvenor.catcamera.widget.LoadingDialog;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.StickerIconEvent;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import org.wysaid.nativePort.CGENativeLibrary;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

import downloader.DownloadListener;
import vn.dravatra.background.removebg.ShareActivity;

/**
 * What the frames and free-style screens share: the picture (canvas_container) with its background
 * and stickers, the sticker, text, background and filter panels with the downloads they need, and
 * save, which opens the share screen. Each panel finds its listener in this activity.
 */
public abstract class CanvasActivity extends BaseActivity implements StickerFragment.StickerSelectListener,
        TextEditFragment.TextEditListener, BackgroundFragment.BackgroundListener, FilterFragment.FilterFragmentListener {
    /**
     * Request code for the album pick of a background picture. FramesActivity's codes differ from
     * it, and its onActivityResult calls this class's first for every result.
     */
    private static final int REQUEST_BACKGROUND = 1010;

    /**
     * The container that save() hands to the share screen as the picture.
     */
    protected View canvas;
    protected StickerView stickerView;
    private ImageView backgroundView;
    private LoadingDialog loadingDialog;
    private final FilterFragment filterFragment = FilterFragment.newInstance();
    private final StickerFragment stickerFragment = StickerFragment.newInstance();
    private BackgroundFragment backgroundFragment;
    private TextEditFragment textFragment;
    /** The picture the background shows blurred: the main photo, or one from the album. */
    private Bitmap backgroundSource;
    /**
     * Blur amount that blurred() writes into its config; onBlurChanged replaces it.
     */
    private float blur = 1f;
    /** The CGE config of the chosen filter ("" for none), and its strength 0..1. */
    private String filterConfig = "";
    private float filterIntensity = 1f;

    /** The photo the background tool blurs. */
    protected abstract Bitmap mainPhoto();

    /** Shows the photos through filtered(). */
    protected abstract void showFilter();

    /** Binds the views the two layouts share; runs after setContentView. */
    protected void setupCanvas() {
        setSupportActionBar(findViewById(R.id.toolbar));
        // The up arrow's tap is turned into a back press in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        canvas = findViewById(R.id.canvas_container);
        backgroundView = findViewById(R.id.canvas_background);
        stickerView = findViewById(R.id.sticker_view);
        // Three handles on the selected sticker: delete, zoom and horizontal flip, each placed by
        // the corner code given to icon().
        stickerView.setIcons(Arrays.asList(icon(R.drawable.sticker_ic_close_white_18dp, 0, new DeleteIconEvent()),
                icon(R.drawable.sticker_ic_scale_white_18dp, 3, new ZoomIconEvent()),
                icon(R.drawable.sticker_ic_flip_white_18dp, 1, new FlipHorizontallyEvent())));
        stickerView.setConstrained(true);
        loadingDialog = new LoadingDialog(this);
        // Downloaded filter pictures are read by name from the files folder.
        CGENativeLibrary.LoadImageCallback callback = new CGENativeLibrary.LoadImageCallback() {
            @Override
            public Bitmap loadImage(String name, Object arg) {
                // A name resolves to the file of that name in getFilesDir(); decodeFile yields
                // null when no such file can be decoded.
                return BitmapFactory.decodeFile(new File(getFilesDir(), name).getPath());
            }

            @Override
            public void loadImageOK(Bitmap bitmap, Object arg) {
            }
        };
        // The callback is set both on the filter panel and globally, so the panel and the native
        // filterImage calls made here resolve picture names the same way.
        filterFragment.setLoadImageCallback(callback);
        CGENativeLibrary.setLoadImageCallback(callback, null);
    }

    /**
     * Builds a sticker handle from a drawable, a corner code and the event the handle triggers.
     */
    private BitmapStickerIcon icon(int drawable, int corner, StickerIconEvent event) {
        BitmapStickerIcon icon = new BitmapStickerIcon(ContextCompat.getDrawable(this, drawable), corner);
        icon.setIconEvent(event);
        return icon;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_collage, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
        } else if (item.getItemId() == R.id.action_save) {
            save();
        }
        // Every item is reported as consumed, including ones not handled above.
        return true;
    }

    /** Shows the panel of a tool under the picture, in place of the one before. */
    protected void showPanel(Fragment panel) {
        // replace drops whichever panel was in fragment_container, so only one panel shows at a
        // time. FramesActivity overrides this to switch drawing touches on and off.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, panel).commit();
    }

    protected void showStickers() {
        showPanel(stickerFragment);
    }

    protected void showFilters() {
        showPanel(filterFragment);
    }

    protected void showBackgrounds() {
        // A new panel is made each time, with the main photo blurred at the current blur as its
        // preview. backgroundFragment then refers to this latest instance.
        backgroundFragment = BackgroundFragment.newInstance(blurred(mainPhoto()));
        showPanel(backgroundFragment);
    }

    /** A new text in the middle of the picture, with the text panel to edit it. */
    protected void addText() {
        TextSticker sticker = new TextSticker(this);
        sticker.setText(getString(R.string.start_typing));
        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        // resizeText fits the sticker to its text before it is shown. The panel edits this same
        // sticker through TextInfo, and onConfirm calls this method again for the next text.
        sticker.resizeText();
        textFragment = TextEditFragment.newInstance(new TextInfo(sticker));
        showPanel(textFragment);
        stickerView.addSticker(sticker);
    }

    /** The photo through the chosen filter, at its strength. */
    protected Bitmap filtered(Bitmap photo) {
        // An empty config returns the same photo object unchanged. Any other config makes a new
        // bitmap from the native filter at filterIntensity.
        return filterConfig.isEmpty() ? photo : CGENativeLibrary.filterImage_MultipleEffects(photo, filterConfig, filterIntensity);
    }

    private Bitmap blurred(Bitmap photo) {
        // The blur value is appended to the config text, so blur 1.5 gives "#unpack @blur lerp
        // 1.5". It always runs at full strength, whatever filterIntensity is.
        return CGENativeLibrary.filterImage_MultipleEffects(photo, "#unpack @blur lerp " + blur, 1f);
    }

    /** Loads the picture at uri, at most screen-wide, off the main thread; done gets it on the main thread. */
    protected void loadBitmap(Uri uri, Consumer<Bitmap> done) {
        // The screen width bounds both sides: a 1080-pixel-wide screen asks Glide for a 1080 by
        // 1080 target.
        int size = DisplayHelper.getInstance(this).getScreenSize().x;
        new Thread(() -> {
            try {
                // get() blocks until Glide finishes or fails, which is why this runs on its own
                // thread rather than the main one.
                Bitmap bitmap = Glide.with(this).asBitmap().load(uri).submit(size, size).get();
                runOnUiThread(() -> done.accept(bitmap));
            } catch (InterruptedException | ExecutionException e) {
                // A failed load only shows a toast, and done is not called.
                runOnUiThread(() -> Toast.makeText(this, R.string.toast_message_load_image_fail, Toast.LENGTH_SHORT).show());
            }
        }).start();
    }

    /** Shows the loading dialog while a picture of the lists is fetched, then runs done. */
    protected DownloadListener download(String thumb, Runnable done) {
        return new DownloadListener() {
            @Override
            public void onStart() {
                // The dialog opens showing the thumbnail of the item being fetched.
                loadingDialog.show();
                loadingDialog.loadImageUrl(thumb);
            }

            @Override
            public void onProgress(int progress) {
                loadingDialog.updateProgress(progress);
            }

            @Override
            public void onSuccess() {
                // Results that arrive while the screen is closing are dropped, so neither the
                // dialog nor done touches a finishing activity.
                if (isFinishing() || isDestroyed()) return;
                loadingDialog.showSuccess();
                done.run();
            }

            @Override
            public void onFailure(boolean needShowError, String message) {
                if (isFinishing() || isDestroyed()) return;
                // The toast shows only when the downloader asks for it; the dialog shows its
                // network error either way.
                if (needShowError) {
                    Toast.makeText(CanvasActivity.this, R.string.toast_message_image_fail, Toast.LENGTH_SHORT).show();
                }
                loadingDialog.showNetworkError();
            }
        };
    }

    /** Saves the picture as the editor saves its own, then opens the share screen with it. */
    protected void save() {
        // Deselecting first keeps the selected sticker's border and handles out of the saved
        // picture.
        stickerView.deselectCurrentSticker();
        ShareActivity.saveAndOpen(this, canvas, R.string.paste_saved, R.string.toast_message_something_wrong);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first image of the selection is used. It becomes backgroundSource, so later
        // blur changes re-blur it instead of the main photo.
        if (requestCode == REQUEST_BACKGROUND && resultCode == RESULT_OK && data != null) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            loadBitmap(images.get(0).uri, bitmap -> {
                backgroundSource = bitmap;
                backgroundView.setImageBitmap(blurred(bitmap));
            });
        }
    }

    /**
     * The wheel starts at initial. done gets the chosen colour only on Select, while Cancel just
     * closes the dialog.
     */
    protected void pickColor(int initial, IntConsumer done) {
        ColorPickerDialogBuilder.with(this)
                .setTitle(R.string.pick_color)
                .initialColor(initial)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setPositiveButton(R.string.select, (dialog, color, allColors) -> done.accept(color))
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.cancel())
                .build()
                .show();
    }

    // The sticker panel.

    @Override
    public void onStickerPicked(StickerIcon sticker) {
        // Stickers from assets, or already on the device, are added at once. Others are downloaded
        // first and added in the success callback.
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

    // The filter panel.

    @Override
    public void onFilterSelected(FilterItem filter, int position) {
        // A filter without a picture name is a plain config and needs no download. A filter with a
        // picture needs that file in the files folder, where the callback registered in
        // setupCanvas finds it.
        if (TextUtils.isEmpty(filter.getNameBitmap()) || ImageFileUtils.isFilterDownloaded(this, filter)) {
            applyFilter(filter, position);
        } else {
            ImageFileUtils.downloadFilter(this, filter, download(filter.getThumbnail(), () -> {
                // The panel is told the item is now downloaded before the filter is selected and
                // applied.
                filterFragment.onFilterDownloaded(position);
                applyFilter(filter, position);
            }));
        }
    }

    private void applyFilter(FilterItem filter, int position) {
        // The panel's selection moves first; then the config is swapped and the photos are redrawn
        // through showFilter().
        filterFragment.selectFilter(position);
        // A filter with a picture is a LUT of that downloaded picture.
        filterConfig = TextUtils.isEmpty(filter.getNameBitmap())
                ? filter.getConfig() : AppConstants.FILTER_PATH_PREFIX + filter.getNameBitmap();
        showFilter();
    }

    @Override
    public void onFilterIntensityChanged(float intensity) {
        // Only the strength changes and the config stays as it was, so an empty config still
        // yields the unfiltered photo.
        filterIntensity = intensity;
        showFilter();
    }

    // The background panel.

    @Override
    public void onBackgroundSelected(Background background) {
        if (ImageFileUtils.isBackgroundDownloaded(this, background)) {
            // A downloaded background is decoded from its file and replaces the blurred picture,
            // while backgroundSource is left as it was.
            backgroundView.setImageBitmap(BitmapFactory.decodeFile(ImageFileUtils.getBackgroundPath(this, background)));
        } else {
            ImageFileUtils.downloadBackground(this, background, download(background.getThumb(), () -> {
                // Once the download succeeds, the call repeats and now takes the decode branch. It
                // then marks the item selected in the current panel.
                onBackgroundSelected(background);
                backgroundFragment.selectBackground(background);
            }));
        }
    }

    @Override
    public void setBackgroundColorValue(String color) {
        // The bitmap is cleared so the view's background colour shows. backgroundSource stays, so
        // a later onPreviewReset brings the blurred picture back.
        backgroundView.setImageBitmap(null);
        // parseColor takes text such as "#336699", the form openCustomColorPicker builds.
        backgroundView.setBackgroundColor(Color.parseColor(color));
        backgroundFragment.resetSelection();
    }

    @Override
    public void onBlurChanged(float value) {
        blur = value;
        // The panel's preview always blurs the main photo, while the canvas re-blurs
        // backgroundSource through onPreviewReset.
        backgroundFragment.setPreviewBitmap(blurred(mainPhoto()));
        onPreviewReset();
    }

    @Override
    public void onPreviewReset() {
        // With no album pick yet, the first call falls back to the main photo and keeps it as the
        // source.
        if (backgroundSource == null) backgroundSource = mainPhoto();
        backgroundView.setImageBitmap(blurred(backgroundSource));
    }

    @Override
    public void openAlbumPicker() {
        // The picked image comes back in onActivityResult under REQUEST_BACKGROUND.
        startActivityForResult(new Intent(this, AlbumSelectActivity.class).putExtra("type", 1), REQUEST_BACKGROUND);
    }

    @Override
    public void openCustomColorPicker() {
        // The mask drops the alpha byte, so 0xFF336699 becomes "#336699" and the result is always
        // opaque.
        pickColor(Color.WHITE, color -> setBackgroundColorValue(String.format("#%06X", 0xffffff & color)));
    }

    // The text panel: each change goes to the selected text.

    private TextSticker text() {
        // Null when nothing is selected or the selection is not a text, so text changes then do
        // nothing.
        return stickerView.getCurrentSticker() instanceof TextSticker ? (TextSticker) stickerView.getCurrentSticker() : null;
    }

    private void changeText(Consumer<TextSticker> change) {
        TextSticker text = text();
        if (text == null) return;
        change.accept(text);
        // Each change refits the sticker to its text and redraws the view.
        text.resizeText();
        stickerView.invalidate();
    }

    @Override
    public void onInputTextChanged(String newText) {
        changeText(text -> text.setText(newText));
    }

    @Override
    public void onAlignmentChanged(Layout.Alignment alignment) {
        changeText(text -> text.setTextAlign(alignment));
    }

    @Override
    public void onUnderlineChanged() {
        // XOR toggles the flag, so each call turns underline on or off.
        changeText(text -> text.setPaintFlags(text.getPaintFlags() ^ Paint.UNDERLINE_TEXT_FLAG));
    }

    @Override
    public void onStrikeThroughChanged() {
        changeText(text -> text.setPaintFlags(text.getPaintFlags() ^ Paint.STRIKE_THRU_TEXT_FLAG));
    }

    @Override
    public void onBoldChanged() {
        changeText(text -> text.setPaintFlags(text.getPaintFlags() ^ Paint.FAKE_BOLD_TEXT_FLAG));
    }

    @Override
    public void onItalicChanged() {
        // Italic is a typeface style rather than a paint flag, but it is toggled the same way.
        changeText(text -> text.setTypefaceStyle(text.getTypefaceStyle() ^ Typeface.ITALIC));
    }

    @Override
    public void openTextColorPicker() {
        TextSticker text = text();
        // A text colour of 0 starts the wheel at white instead.
        if (text != null) pickColor(text.getTextColor() == 0 ? Color.WHITE : text.getTextColor(),
                color -> {
                    changeText(t -> t.setTextColor(color));
                    // The panel is also given the colour, so its own display matches the text.
                    textFragment.setTextColor(color);
                });
    }

    @Override
    public void openBackgroundColorPicker() {
        TextSticker text = text();
        if (text != null) pickColor(text.getBackgroundColor(), color -> {
            changeText(t -> t.setBackgroundColor(color));
            textFragment.setBackgroundColor(color);
        });
    }

    @Override
    public void openFontPicker() {
        if (text() == null) return;
        // Names and typefaces are added in the same order, so index i of one matches index i of
        // the other.
        List<String> names = new ArrayList<>();
        List<Typeface> fonts = new ArrayList<>();
        for (String font : StickerAssets.listFontNames()) {
            // The shown name drops everything from the last dot, so "title.ttf" becomes "title".
            names.add(font.substring(0, font.lastIndexOf('.')));
            fonts.add(Typeface.createFromAsset(getAssets(), "fonts/" + font));
        }
        FontPickerDialog picker = new FontPickerDialog(this);
        picker.setTitle(R.string.pick_font);
        picker.setFonts(names, fonts)
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                })
                .setPositiveButton(R.string.select, (dialog, which) -> {
                    // Select with no font chosen leaves the text unchanged.
                    if (picker.getSelectedTypeface() != null) changeText(t -> t.setTypeface(picker.getSelectedTypeface()));
                });
        picker.create().show();
    }

    /** The panel's confirm starts the next text, as in the editor and the collage. */
    @Override
    public void onConfirm() {
        addText();
    }
}
