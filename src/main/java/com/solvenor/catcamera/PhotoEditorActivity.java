/*
 * Runs a single-photo editor: it loads the first image passed in the launching intent, shows it in
 * a zoomable view, and stacks a blurred background, an overlay image, a drawing layer and movable
 * stickers inside one container that is later rendered out for saving and sharing. Each tool
 * (filter, transform, overlay, brush, text, sticker, background, ratio) is opened by showTool,
 * which puts the tool's fragment into a panel and slides it up. The bottom bar then routes to
 * confirmCurrentTool or cancelCurrentTool, and both end in closeCurrentTool. Filter and overlay
 * settings are kept as a working copy and a saved copy, and cancelling re-renders from the saved
 * copy. Flips, rotations and crops act on a chain of bitmaps (source, edited, undo) that is only
 * promoted to the new source on confirm.
 */
package com.solvenor.catcamera;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.flask.colorpicker.ColorPickerView;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raed.drawingview.DrawingView;
import com.solvenor.catcamera.adapter.filters.FilterItem;
import com.solvenor.catcamera.adapter.sticker.models.StickerCategory;
import com.solvenor.catcamera.adapter.sticker.models.StickerIcon;
import com.solvenor.catcamera.commom.AppConstants;
import com.solvenor.catcamera.commom.BaseActivity;
import com.solvenor.catcamera.commom.DisplayHelper;
import com.solvenor.catcamera.frame.BackgroundFragment;
import com.solvenor.catcamera.frame.ToolType;
import com.solvenor.catcamera.frame.models.Background;
import com.solvenor.catcamera.frame.models.Overlay;
import com.solvenor.catcamera.freestyle.RatioToolFragment;
import com.solvenor.catcamera.photoeditor.BrushFragment;
import com.solvenor.catcamera.photoeditor.FilterFragment;
import com.solvenor.catcamera.photoeditor.OverlayFragment;
import com.solvenor.catcamera.photoeditor.StickerFragment;
import com.solvenor.catcamera.photoeditor.TextEditFragment;
import com.solvenor.catcamera.photoeditor.TextInfo;
import com.solvenor.catcamera.photoeditor.TransformFragment;
import com.solvenor.catcamera.utils.AppPrefs;
import com.solvenor.catcamera.utils.ImageFileUtils;
import com.solvenor.catcamera.utils.ImagePickCallback;
import com.solvenor.catcamera.utils.StickerAssets;
import com.solvenor.catcamera.widget.BottomDetailBar;
import com.solvenor.catcamera.widget.FontPickerDialog;
import com.solvenor.catcamera.widget.LoadingDialog;
import com.solvenor.catcamera.widget.PhotoEditorToolsView;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.wysaid.nativePort.CGENativeLibrary;
import org.wysaid.view.ImageGLSurfaceView;

/**
 * The activity implements every tool fragment's listener interface, so the fragments report user
 * choices here and all editing state lives in this one object.
 */
public class PhotoEditorActivity extends BaseActivity implements
        PhotoEditorToolsView.OnPhotoEditorToolsClickListener,
        BrushFragment.BrushListener,
        TextEditFragment.TextEditListener,
        OverlayFragment.OverlayListener,
        FilterFragment.FilterListener,
        TransformFragment.TransformListener,
        StickerFragment.StickerListener,
        BackgroundFragment.BackgroundListener, RatioToolFragment.RatioToolListener
{
    /**
     * Passed as the category of every analytics event sent through trackToolEvent.
     */
    private static final String EVENT_PHOTO_EDITOR = "photo_editor_event";

    private ConstraintLayout rootEditTool;
    private ConstraintLayout container;
    private LinearLayout toolPanel;
    private PhotoEditorToolsView toolsView;

    private PhotoView mainPhoto;
    private BottomDetailBar bottomDetailBar;
    private ConstraintLayout toolsLayout;
    private ImageGLSurfaceView glSurfaceView;
    private ImageView backgroundImage;
    private StickerView stickerView;
    private DrawingView drawingView;
    private ImageView overlayImage;
    private FrameLayout photoContainer;
    private FrameLayout editorFrame;
    private ProgressBar progressBar;
    /**
     * The committed base image. Filters are always rendered from it, and commitTransformSnapshot
     * recycles it and replaces it with a copy of the edited image.
     */
    private Bitmap sourceBitmap;
    /**
     * Result of DisplayHelper.processBitmap on the source. It is the input for every filter
     * thumbnail made by loadBitmap and getFilterPreviews.
     */
    private Bitmap filterThumbBitmap;
    /**
     * The working image the transform tool changes. Flip, rotate and a returned crop replace it,
     * and a confirm copies it into sourceBitmap and undoBitmap.
     */
    private Bitmap editedBitmap;
    /**
     * The first value is the live slider value and the second the one kept by the last filter
     * confirm. Cancel copies the saved value back over the live one.
     */
    private float filterIntensity, savedFilterIntensity;
    /**
     * The live and the confirmed filter config strings for the GL surface. An empty string is used
     * as the "no filter" start value, and isFilterChanged compares the two.
     */
    private String filterConfig, savedFilterConfig;
    private boolean filterPreviewsLoaded;
    /**
     * The overlay currently on screen and its alpha (0 to 1), set by showOverlay and the alpha
     * slider before any confirm.
     */
    private Overlay currentOverlay;
    private float currentOverlayAlpha;
    /**
     * The overlay kept by the last overlay confirm. refreshFilterPreview redisplays it when a tool
     * is cancelled.
     */
    private Overlay appliedOverlay;
    private float appliedOverlayAlpha;
    private boolean overlayApplied;
    /**
     * overlayShown tracks whether an overlay is on screen now; overlayApplied tracks whether one
     * was in place at the last confirm. isOverlayChanged starts by comparing the two.
     */
    private boolean overlayShown;
    /**
     * Set when a crop result is loaded, so hasTransformChanges reports a change even though the
     * crop never touches transformMatrix.
     */
    private boolean transformed;
    /**
     * Both are set to new identity matrices each time the transform tool opens. Flip and rotate
     * pass transformMatrix to DisplayHelper, and hasTransformChanges compares it against
     * initialMatrix.
     */
    private Matrix transformMatrix, initialMatrix;
    /**
     * Snapshot of the image at the last commit, used as the input of every flip and rotate.
     */
    private Bitmap undoBitmap;
    private boolean fontsLoaded;
    private boolean hasUnsavedChanges;
    /**
     * Request code for the album picker. The crop screen uses the literal 1000 instead.
     */
    private static final int REQUEST_PICK_IMAGES = 1010;
    /**
     * Null whenever no tool panel is open. Back handling, the sticker callbacks and the edit icon
     * all branch on it.
     */
    private ToolType currentTool;
    private List<Image> images;
    private LoadingDialog loadingDialog;
    private androidx.swiperefreshlayout.widget.CircularProgressDrawable overlayProgress;
    private BrushFragment brushFragment;
    private TextEditFragment textToolFragment;
    private OverlayFragment overlayFragment;
    private FilterFragment filterFragment;
    private TransformFragment transformFragment;
    private StickerFragment stickerToolFragment;
    private RatioToolFragment ratioFragment;
    private BackgroundFragment backgroundFragment;
    private Bitmap backgroundSource;
    private float blurAmount = 1.0f;
    /**
     * Both start at 1 and are replaced with the display size in bindViews. A picked background
     * image is scaled to exactly this size.
     */
    private int screenWidth = 1, screenHeight = 1;

    /**
     * Callback the CGE native library calls when a config names an image resource. It is
     * registered in initState before any filtering takes place.
     */
    CGENativeLibrary.LoadImageCallback loadImageCallback = new CGENativeLibrary.LoadImageCallback() {
        @Override
        public Bitmap loadImage(String name, Object arg) {
            Log.i("libCGE_java", "Loading file: " + name);
            FileInputStream is;
            // Resources are looked up by name inside the app's private files directory. A name
            // with no such file returns null.
            File file = new File(getFilesDir(), name);
            if (file.exists()) {
                try {
                    is = new FileInputStream(file);
                } catch (IOException e) {
                    Log.e("libCGE_java", "Can not open file " + name);
                    return null;
                }

                // The stream is closed whether or not decoding succeeded. A failed decode returns
                // a null bitmap to the library.
                Bitmap bmp = BitmapFactory.decodeStream(is);
                try { is.close(); } catch (IOException e) { e.printStackTrace(); }
                return bmp;
            }
            return null;
        }

        @Override
        public void loadImageOK(Bitmap bmp, Object arg) {
            Log.i("libCGE_java", "Loading bitmap over, you can choose to recycle or cache");
            try {
                // Called once the library has finished with the bitmap returned above. That bitmap
                // is recycled at once, so it must never be one the activity still holds.
                bmp.recycle();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Runs on the worker thread started by onGlSurfaceCreated, because Glide's submit().get()
     * blocks until the image is decoded at up to screen size. On success it fills every bitmap
     * field the tools need and builds the background fragment from a blurred copy. On
     * interruption, load failure or out-of-memory it only logs, which leaves those fields null.
     */
    private void loadSourceBitmap(Point screenSize) {
        try {
            sourceBitmap = com.bumptech.glide.Glide.with(this)
                    .asBitmap()
                    .load(images.get(0).uri)
                    .submit(screenSize.x, screenSize.y)
                    .get();
            if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                // Three separate mutable copies are made, so the background, the transform working
                // copy and the undo snapshot can each be recycled or replaced without affecting
                // the source.
                backgroundSource = sourceBitmap.copy(sourceBitmap.getConfig(), true);
                editedBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
                undoBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
                filterThumbBitmap = DisplayHelper.getInstance(getApplicationContext()).processBitmap(sourceBitmap);
                // The blurred source is used both by the background fragment's preview and,
                // through showBlurPreview, by the main background layer.
                Bitmap data = CGENativeLibrary.filterImage_MultipleEffects(sourceBitmap, "#unpack @blur lerp " + blurAmount, 1.0f);
                backgroundFragment = BackgroundFragment.newInstance(data);
                // Views may only be touched on the UI thread, so the preview is posted there from
                // this worker thread.
                runOnUiThread(() -> showBlurPreview(data));
            }
        } catch (InterruptedException | ExecutionException | OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the unfiltered source into the GL surface and puts the blurred copy behind the photo.
     */
    private void showBlurPreview(Bitmap bitmap) {
        glSurfaceView.setImageBitmap(sourceBitmap);
        backgroundImage.setImageBitmap(bitmap);
    }

    /**
     * Runs once the GL surface exists. It applies the current filter config at full intensity,
     * fits the image to the view, and then starts the full-size load on a new thread. The screen
     * size is read here on the calling thread before that thread starts.
     */
    private void onGlSurfaceCreated() {
        glSurfaceView.setFilterWithConfig(filterConfig);
        glSurfaceView.setFilterIntensity(1.0f);
        glSurfaceView.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
        Point screenSize = DisplayHelper.getInstance(this).getScreenSize();
        new Thread(() -> loadSourceBitmap(screenSize)).start();
    }

    private void setPreviewFromBitmap(Bitmap data) {
        backgroundImage.setImageBitmap(data);
    }

    private void selectRatioTool() {
        showTool(ToolType.RATIO_TYPE);
        trackToolEvent("tool_ratio", "Tool Ratio");
    }

    /**
     * Runs on a worker thread started from onActivityResult. The first picked image is decoded at
     * full size, stretched to exactly the screen size with no aspect correction, and blurred with
     * the current amount. Only the blurred result is shown, and backgroundSource keeps the
     * stretched unblurred copy so later blur changes start from it.
     */
    private void loadBackgroundFromImages(List<Image> images) {
        try {
            backgroundSource = com.bumptech.glide.Glide.with(this)
                    .asBitmap()
                    .load(images.get(0).uri)
                    .submit()
                    .get();
            backgroundSource = Bitmap.createScaledBitmap(backgroundSource, screenWidth, screenHeight, false);
            Bitmap bitmap = CGENativeLibrary.filterImage_MultipleEffects(backgroundSource, "#unpack @blur lerp " + blurAmount, 1.0f);
            runOnUiThread(() -> setPreviewFromBitmap(bitmap));
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
    }

    private void selectBackgroundTool() {
        showTool(ToolType.BACKGROUND_TYPE);
        trackToolEvent("tool_background", "Tool Background");
    }

    /**
     * Positive button of the leave dialog shown by onBackPressed: it saves and shares instead of
     * leaving.
     */
    private void onSaveConfirmed(DialogInterface d, int w2) {
        d.dismiss();
        shareImage();
    }

    /**
     * Leaves the editor without saving, then starts clearing the cached files in the background.
     */
    private void onDiscardConfirmed(DialogInterface d, int w2) {
        d.dismiss();
        finish();
        ImageFileUtils.clearCacheAsync(this);
    }

    private static void onDialogCancel(DialogInterface d, int id) {
        d.cancel();
    }

    /**
     * Masks off the alpha byte before formatting, so the chosen colour always becomes opaque:
     * 0x80FF0000 becomes "#FF0000". The bitmap is cleared first, because an image would cover the
     * view's background colour.
     */
    private void onBackgroundColorPicked(DialogInterface d, int selectedColor, Integer[] allColors) {
        String hex = String.format("#%06X", 0xFFFFFF & selectedColor);
        backgroundImage.setImageBitmap(null);
        backgroundImage.setBackgroundColor(Color.parseColor(hex));
        backgroundFragment.resetSelection();
    }

    private static void onColorDialogCancelled(DialogInterface d, int id) {
        d.cancel();
    }

    /**
     * Called on every global layout pass for the editor frame. The flag limits the work to the
     * first pass, where the frame's measured size is stored as the bounds that every later fit and
     * ratio calculation uses.
     */
    private void applyInitialLayout() {

        if (firstLayout) {
            firstLayout = false;
            containerWidth = editorFrame.getWidth();
            containerHeight = editorFrame.getHeight();
            fitContainerToAspect(aspectWidth, aspectHeight);
        }
    }

    /**
     * Keeps the latest zoom level so refreshEditor can put it back after the image is replaced.
     */
    private void onScaleChanged(float scale, float px, float py) {
        imageScale = scale;
    }

    /**
     * Chooses the config: an item with no bitmap name uses its inline config, and any other item
     * uses the filter path prefix plus that name. The GL surface is reloaded from sourceBitmap so
     * filters never stack, intensity resets to full, and the progress bar stays visible until
     * showFilterResult hides it on the UI thread.
     */
    private void applyFilterItem(FilterItem filterItem) {
        progressBar.setVisibility(View.VISIBLE);
        filterConfig = TextUtils.isEmpty(filterItem.getNameBitmap()) ? filterItem.getConfig() : AppConstants.FILTER_PATH_PREFIX + filterItem.getNameBitmap();
        glSurfaceView.setImageBitmap(sourceBitmap);
        glSurfaceView.setFilterWithConfig(filterConfig);
        filterIntensity = 1f;
        glSurfaceView.setFilterIntensity(filterIntensity);

        try {
            glSurfaceView.getResultBitmap(bitmap -> postFilterResult(bitmap));
        } catch (OutOfMemoryError | IllegalArgumentException e) {
            e.printStackTrace();
            showErrorMessage(e.getMessage());
        }
    }

    /**
     * Cancelling the text tool re-renders the saved filter on the image already in the GL surface
     * and clears the unsaved flag.
     */
    private void discardTextChanges() {
        refreshFilterPreview(false);
        hasUnsavedChanges = false;
    }

    /**
     * Aspect-fits the photo container to the edited bitmap inside the stored container bounds. For
     * a 1200x800 bitmap (ratio 1.5) in a 1080x1500 frame (ratio 0.72), the wider branch gives
     * width 1080 and height 1080*800/1200 = 720. A null edited bitmap leaves the layout unchanged.
     */
    private void fitPhotoToContainer() {
        if (editedBitmap == null) {
            return;
        }
        mainPhoto.setScale(1f);
        float currentW = editedBitmap.getWidth();
        float currentH = editedBitmap.getHeight();
        FrameLayout.LayoutParams currentLayoutParams = (FrameLayout.LayoutParams) photoContainer.getLayoutParams();
        if (currentW / currentH >= containerWidth * 1.0f / containerHeight) {
            currentLayoutParams.width = containerWidth;
            currentLayoutParams.height = (int) (containerWidth * currentH / currentW);
        } else {
            currentLayoutParams.height = containerHeight;
            currentLayoutParams.width = (int) (containerHeight * currentW / currentH);
        }
        photoContainer.setLayoutParams(currentLayoutParams);
    }

    /**
     * A null bitmap keeps the current image. In fit mode the container is refitted; otherwise the
     * zoom recorded by onScaleChanged is applied again.
     */
    private void refreshEditor(Bitmap bitmap) {
        if (bitmap != null) {
            mainPhoto.setImageBitmap(bitmap);
        }
        if (fullscreenMode) fitPhotoToContainer();
        else {
            mainPhoto.setScale(imageScale);
        }
    }

    /**
     * Shown when back is pressed inside a tool with pending changes. The positive button confirms
     * the tool, the negative one cancels it, and the neutral one does nothing, so the tool stays
     * open.
     */
    private void showUnsavedDialog() {
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle(AppResources.StringRes.Y5)
                .setMessage(AppResources.StringRes.S)
                .setPositiveButton(AppResources.StringRes.R, (d, w2) -> onApplyConfirmed(d, w2))
                .setNegativeButton(AppResources.StringRes.b1, (d, w2) -> onDiscardClicked(d, w2))
                .setNeutralButton(AppResources.StringRes.m0, (d, w2) -> {
                })
                .create()
                .show();
    }

    /**
     * The GL result callback hands over the bitmap, and this posts the view update to the UI
     * thread.
     */
    private void refreshEditorAsync(Bitmap bitmap) {
        runOnUiThread(() -> refreshEditor(bitmap));
    }

    private void setBackgroundImage(Bitmap bitmap) {
        backgroundImage.setImageBitmap(bitmap);
    }


    /**
     * Installed as the drawing view's draw listener in showTool, so the first brush stroke marks
     * the brush session as changed.
     */
    private void markUnsaved() {
        if (!hasUnsavedChanges) {
            hasUnsavedChanges = true;
        }
    }

    /**
     * Called on transform confirm. The old source is recycled, then separate copies of the edited
     * image become both the new filter base and the new undo snapshot, so later flips start from
     * the confirmed result.
     */
    private void commitTransformSnapshot() {
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
        sourceBitmap = editedBitmap.copy(editedBitmap.getConfig(), true);
        try {
            undoBitmap.recycle();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        undoBitmap = editedBitmap.copy(editedBitmap.getConfig(), true);
    }

    /**
     * Applies the chosen colour to the sticker, redraws it, and updates the text fragment so its
     * controls show the new colour.
     */
    private void applyTextBackgroundColor(TextSticker textSticker, DialogInterface dialog, int color, Integer[] allColors) {
        textSticker.setBackgroundColor(color);
        stickerView.invalidate();
        textToolFragment.setBackgroundColor(color);
    }

    /**
     * Builds a placeholder text sticker with centred text, the app's highlight background colour
     * and a normal typeface. resizeText is called last so the sticker's bounds match all of these
     * settings. The caller adds it to the sticker view.
     */
    @NonNull
    private TextSticker createTextSticker() {
        TextSticker textSticker = new TextSticker(PhotoEditorActivity.this);
        textSticker.setText(getString(AppResources.StringRes.J));
        textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        textSticker.setBackgroundColor(androidx.core.content.ContextCompat.getColor(PhotoEditorActivity.this, AppResources.ColorRes.g0));
        textSticker.setTypefaceStyle(Typeface.NORMAL);
        textSticker.resizeText();
        return textSticker;
    }

    /**
     * A 350 ms bounds animation with an overshoot tension of 0.5. animateToolPanel uses it for
     * every panel slide.
     */
    private static Transition createBoundsTransition() {
        Transition transition = new ChangeBounds();
        transition.setDuration(350);
        transition.setInterpolator(new AnticipateOvershootInterpolator(.5f));
        return transition;
    }

    /**
     * Pads only the top of the app bar by the status bar height and consumes the insets, so
     * nothing below it also reacts to them.
     */
    private static WindowInsetsCompat applyAppBarInsets(View view, View v2, WindowInsetsCompat insets) {
        Insets s = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(0, s.top, 0, 0);
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * This listener returns the insets it received, unlike applyAppBarInsets, which returns the
     * fixed WindowInsetsCompat.CONSUMED instance.
     */
    private static WindowInsetsCompat applyRootInsets(View view, View v2, WindowInsetsCompat insets) {
        Insets s = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // The top padding is left at 0 because the app bar takes the status bar space; the side
        // and bottom bars pad the root.
        view.setPadding(
                s.left,
                0,
                s.right,
                s.bottom
        );
        return insets;
    }

    /**
     * Recomputes the unsaved flag for tools whose changes are found by comparing state: transform,
     * filter and overlay. For other tools the flag keeps whatever their handlers set, for example
     * markUnsaved during brush strokes. onBackPressed calls this before choosing between the
     * dialog and a plain close.
     */
    private void restoreToolState(ToolType toolType) {
        switch (toolType) {
            case TRANSFORM_TYPE:
                hasUnsavedChanges = hasTransformChanges();
                break;
            case FILTER_TYPE:
                hasUnsavedChanges = isFilterChanged();
                break;
            case OVERLAY_TYPE:
                hasUnsavedChanges = isOverlayChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Reports a change when the config differs from the saved one. When the saved config is
     * non-empty it also reports a change if only the intensity differs. With saved and live
     * configs both "", an intensity change alone is not a change. Both strings must be non-null,
     * which initState and setupComponents ensure.
     */
    public boolean isFilterChanged() {
        return !filterConfig.equals(savedFilterConfig) || (!savedFilterConfig.equals("") && filterIntensity != savedFilterIntensity);
    }

    /**
     * A crop always counts as a change. Otherwise a flip or rotate counts only if it left
     * transformMatrix different from the identity matrix set when the tool opened. Both matrices
     * must have been created by onTransformSelected.
     */
    public boolean hasTransformChanges() {
        if (transformed) {
            return true;
        } else return !transformMatrix.equals(initialMatrix);
    }

    /**
     * If the overlay was shown or hidden since the last confirm, that is a change. If none is
     * shown now and none was applied, nothing changed. Otherwise the overlay object is compared by
     * reference, then the alpha.
     */
    private boolean isOverlayChanged() {
        if (overlayShown != overlayApplied) return true;
        else if (!overlayShown) return false;

        if (currentOverlay != appliedOverlay) {
            return true;
        } else if (currentOverlayAlpha != appliedOverlayAlpha) {
            return true;
        }
        return false;
    }

    @Override

    public DrawingView getDrawingView() {
        return drawingView;
    }

    @Override

    public void onBrushSelected() {
        showTool(ToolType.BRUSH_TYPE);
        trackToolEvent("tool_brush", "Tool Brush");
    }

    @Override

    public void onTextSelected() {
        showTool(ToolType.TEXT_TYPE);
        trackToolEvent("tool_text", "Tool Text");
    }

    @Override

    public void onBackgroundSelected(Background background) {
        if (ImageFileUtils.isBackgroundDownloaded(PhotoEditorActivity.this, background)) {
            applyBackground(background);
        } else {
            ImageFileUtils.downloadBackground(PhotoEditorActivity.this, background
                    , new downloader.DownloadListener
                            () {
                        @Override

                        public void onSuccess() {
                            if (isFinishing() || isDestroyed()) return;
                            loadingDialog.showSuccess();
                            applyBackground(background);
                            // After a download the fragment is told which item to mark as
                            // selected, because the tap happened before the file existed.
                            backgroundFragment.selectBackground(background);
                        }

                        @Override

                        public void onFailure(boolean isRetryEnabled, String errorMessage) {

                            if (isFinishing() || isDestroyed()) return;
                            if (isRetryEnabled) {
                                Toast.makeText(PhotoEditorActivity.this, AppResources.StringRes.r1, Toast.LENGTH_SHORT).show();
                            }
                            loadingDialog.showFailure();
                        }

                        @Override

                        public void onProgress(int progress) {
                            if (isFinishing() || isDestroyed()) return;
                            loadingDialog.updateProgress(progress);
                        }

                        @Override

                        public void onStart() {
                            if (isFinishing() || isDestroyed()) return;
                            loadingDialog.show();
                            loadingDialog.loadImageUrl(background.getThumb());
                        }
                    });
        }
    }

    @Override

    public void setBackgroundColorValue(String colorValue) {
        backgroundImage.setImageBitmap(null);
        backgroundImage.setBackgroundColor(Color.parseColor(colorValue));
        backgroundFragment.resetSelection();
    }

    @Override

    public void onStickerSelected() {
        showTool(ToolType.STICKER_TYPE);
        trackToolEvent("tool_sticker", "Tool Sticker");
    }

    @Override

    public void onOverlaySelected() {
        showTool(ToolType.OVERLAY_TYPE);
        trackToolEvent("tool_overlay", "Tool Overlay");
    }

    @Override

    public void onFilterSelected() {
        showTool(ToolType.FILTER_TYPE);
        trackToolEvent("tool_filter", "Tool Filter");
    }

    @Override

    public void onTransformSelected() {
        // Fresh identity matrices and a cleared crop flag each time the tool opens, so
        // hasTransformChanges only sees changes from this session.
        transformMatrix = new Matrix();
        initialMatrix = new Matrix();
        transformed = false;
        showTool(ToolType.TRANSFORM_TYPE);
        trackToolEvent("tool_transform", "Tool Transform");
    }

    @Override

    public void onBlurChanged(float value) {
        blurAmount = value;
        try {
            Bitmap data = CGENativeLibrary
                    .filterImage_MultipleEffects(sourceBitmap, "#unpack @blur lerp " + blurAmount, 1.0f);
            backgroundFragment.setPreviewBitmap(data);
            data = CGENativeLibrary
                    .filterImage_MultipleEffects(backgroundSource, "#unpack @blur lerp " + blurAmount, 1.0f);
            backgroundImage.setImageBitmap(data);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    @Override

    public void onFitToggled(boolean enabled) {
        fullscreenMode = enabled;
        if (enabled) {
            toolsLayout.setVisibility(View.GONE);
            fitPhotoToContainer();
            mainPhoto.setZoomEnabled(false);
        } else {
            toolsLayout.setVisibility(View.VISIBLE);
            fitContainerToAspect(aspectWidth, aspectHeight);
            mainPhoto.setZoomEnabled(true);
        }
    }

    @Override

    public void onRatioSelected(int widthRatio, int heightRatio) {
        aspectWidth = widthRatio;
        aspectHeight = heightRatio;
        fitContainerToAspect(widthRatio, heightRatio);
    }

    @Override

    public void onPreviewReset() {
        backgroundSource = sourceBitmap.copy(sourceBitmap.getConfig(), true);
        updateBackgroundPreview();
        backgroundFragment.refresh();
    }

    @Override

    public Bitmap loadBitmap(String name) {
        return CGENativeLibrary
                .filterImage_MultipleEffects(filterThumbBitmap, AppConstants.FILTER_PATH_PREFIX + name, 1.0f);
    }

    private void onApplyConfirmed(DialogInterface dialog, int i) {
        confirmCurrentTool();
    }

    private void onDiscardClicked(DialogInterface dialog, int i) {
        cancelCurrentTool();
    }

    private static void dismissDialog(DialogInterface dialog, int i) {
        dialog.dismiss();
    }

    /**
     * Starts the crop screen with request code 1000. Its result comes back through
     * onActivityResult to loadSelectedImage.
     */
    private void openCropImage() {
        Intent cropIntent = new Intent(PhotoEditorActivity.this, vn.dravatra.background.removebg.crop.CropActivity.class);
        // The crop starts from the edited picture, so flips and rotations made so far are kept.
        File edited = ImageFileUtils.createTempFile(this);
        // Try-with-resources closes the stream on every path. If writing fails, the error is shown
        // and the crop screen is not started.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(edited)) {
            editedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            showErrorMessage(e.getMessage());
            return;
        }
        // The read-permission flag lets the crop screen open the file URI passed in the intent
        // data.
        cropIntent.setData(Uri.fromFile(edited));
        cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(cropIntent, 1000);
    }

    /**
     * Clones the current constraints, then moves the panel. To show it, the panel's bottom is tied
     * to the parent's bottom so it sits on screen. To hide it, its top is tied to the parent's
     * bottom so it sits just off screen. The opposite edge is cleared first, so the two anchors
     * never hold at once, and the change runs through the delayed bounds transition.
     */
    private void animateToolPanel(boolean showFullPanel) {
        constraintSet.clone(container);
        if (showFullPanel) {
            constraintSet.clear(toolPanel.getId(), ConstraintSet.TOP);
            constraintSet.connect(toolPanel.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        } else {
            constraintSet.clear(toolPanel.getId(), ConstraintSet.BOTTOM);
            constraintSet.connect(toolPanel.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        }
        TransitionManager.beginDelayedTransition(container, createBoundsTransition());
        constraintSet.applyTo(container);
    }

    @Override

    public void onBrushColorClicked() {
        com.raed.drawingview.brushes.BrushSettings bs = drawingView.getBrushSettings();
        com.flask.colorpicker.builder.ColorPickerDialogBuilder.with(this)
                .setTitle(AppResources.StringRes.r0)
                .initialColor(bs.getColor())
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setPositiveButton(AppResources.StringRes.a, (d, color, allColors) -> applyBrushColor(bs, d, color, allColors))
                .setNegativeButton(AppResources.StringRes.m0, (d, w2) -> {
                })
                .build()
                .show();
    }

    private static void applyBrushColor(com.raed.drawingview.brushes.BrushSettings bs, DialogInterface d, int color, Integer[] allColors) {
        bs.setColor(color);
    }

    @Override

    public void onBrushSizeChanged(int value) {
        // Maps the slider value to a brush size of value/100*2, so 25 gives 0.5.
        drawingView.getBrushSettings().setSelectedBrushSize(value / 100.0f * 2.0f);
    }

    @Override

    public void onBrushTypeSelected(int brush) {
        com.raed.drawingview.brushes.BrushSettings brushSettings = drawingView.getBrushSettings();
        brushSettings.setSelectedBrush(brush);
        // This is the inverse of onBrushSizeChanged and keeps the slider in step after a brush
        // change. For example, 1.0 becomes 50.
        int brushValue = (int) ((brushSettings.getSelectedBrushSize() / 2.0f) * 100.0f);
        brushFragment.setSizeProgress(brushValue);
    }

    public void onBrushCleared() {
    }

    @Override

    public void openAlbumPicker() {
        Intent intent = new Intent(this, AlbumSelectActivity.class);
        // The "type" extra is passed to the picker as 1. The picked images come back in
        // onActivityResult under REQUEST_PICK_IMAGES.
        intent.putExtra("type", 1);
        startActivityForResult(intent, REQUEST_PICK_IMAGES);
    }

    @Override

    public void openCustomColorPicker() {
        // Starts from white. A picked colour replaces any background image with a plain colour
        // through onBackgroundColorPicked.
        com.flask.colorpicker.builder.ColorPickerDialogBuilder.with(this)
                .setTitle(AppResources.StringRes.r0)
                .initialColor(Color.WHITE)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setPositiveButton(AppResources.StringRes.a,
                        (dialog, selectedColor, allColors) -> onBackgroundColorPicked(dialog, selectedColor, allColors))
                .setNegativeButton(AppResources.StringRes.m0, (dialog, w) -> onColorDialogCancelled(dialog, w))
                .build()
                .show();
    }

    @Override


    public void onAlignmentChanged(Layout.Alignment alignment) {
        // Each text style handler does nothing unless the selected sticker is a text sticker, and
        // resizes it after the change so its bounds fit the text.
        if (!(stickerView.getCurrentSticker() instanceof TextSticker)) return;
        TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();
        textSticker.setTextAlign(alignment);
        textSticker.resizeText();
        stickerView.invalidate();
    }

    @Override


    public void onStrikeThroughChanged() {
        if (!(stickerView.getCurrentSticker() instanceof TextSticker)) return;
        TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();
        // XOR toggles the strike-through flag, so a second call removes it.
        textSticker.setPaintFlags(textSticker.getPaintFlags() ^ Paint.STRIKE_THRU_TEXT_FLAG);
        textSticker.resizeText();
        stickerView.invalidate();
    }

    @Override


    public void onUnderlineChanged() {
        if (!(stickerView.getCurrentSticker() instanceof TextSticker)) return;
        TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();
        // The underline flag is toggled in the same way, leaving the other paint flags as they
        // are.
        textSticker.setPaintFlags(textSticker.getPaintFlags() ^ Paint.UNDERLINE_TEXT_FLAG);
        textSticker.resizeText();
        stickerView.invalidate();
    }

    @Override


    public void onItalicChanged() {
        if (!(stickerView.getCurrentSticker() instanceof TextSticker)) return;
        TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();
        // XOR flips only the italic bit and leaves the other bits untouched.
        textSticker.setTypefaceStyle(textSticker.getTypefaceStyle() ^ Typeface.ITALIC);
        textSticker.resizeText();
        stickerView.invalidate();
    }

    @Override


    public void onBoldChanged() {
        if (!(stickerView.getCurrentSticker() instanceof TextSticker)) return;
        TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();
        // Bold is done with the fake-bold paint flag rather than the typeface style used for
        // italic, so the two toggle independently.
        textSticker.setPaintFlags(textSticker.getPaintFlags() ^ Paint.FAKE_BOLD_TEXT_FLAG);
        textSticker.resizeText();
        stickerView.invalidate();
    }

    @Override


    public void openTextColorPicker() {
        if (!(stickerView.getCurrentSticker() instanceof TextSticker)) return;
        final TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();
        int textColor = textSticker.getTextColor();
        // A colour of 0 (fully transparent) would open the picker on nothing visible, so white is
        // offered instead.
        if (textColor == 0) textColor = Color.WHITE;
        com.flask.colorpicker.builder.ColorPickerDialogBuilder.with(PhotoEditorActivity.this)
                .setTitle(AppResources.StringRes.r0)
                .initialColor(textColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setPositiveButton(AppResources.StringRes.a, (d, color, allColors) -> applyTextColor(textSticker, d, color, allColors))
                .setNegativeButton(AppResources.StringRes.m0, (d, w2) -> {
                })
                .build()
                .show();
    }

    private void applyTextColor(TextSticker textSticker, DialogInterface d, int color, Integer[] allColors) {
        textSticker.setTextColor(color);
        stickerView.invalidate();
        if (textToolFragment != null && textToolFragment.isAdded()) textToolFragment.setTextColor(color);
    }

    @Override

    public void onInputTextChanged(String text) {
        Sticker sticker = stickerView.getCurrentSticker();
        // Typing is ignored when no sticker is selected or the selected one is not text.
        if (sticker == null) return;
        if (!(sticker instanceof TextSticker)) return;
        TextSticker textSticker = (TextSticker) sticker;
        textSticker.setText(text);
        textSticker.resizeText();
        stickerView.invalidate();
    }

    @Override

    public void onConfirm() {
        // Creates a fresh text sticker and a fragment bound to it, replacing the stored text
        // fragment, then adds the sticker to the view.
        TextSticker textSticker = createTextSticker();
        showToolFragment(textToolFragment = TextEditFragment.newInstance(new TextInfo(textSticker)));
        stickerView.addSticker(textSticker);
    }

    @Override


    public void openBackgroundColorPicker() {
        // The picker opens on the sticker's current background colour, and the positive button
        // goes through applyTextBackgroundColor.
        if (!(stickerView.getCurrentSticker() instanceof TextSticker)) return;
        final TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();
        if (textSticker == null) return;
        com.flask.colorpicker.builder.ColorPickerDialogBuilder.with(PhotoEditorActivity.this)
                .setTitle(AppResources.StringRes.r0)
                .initialColor(textSticker.getBackgroundColor())
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setPositiveButton(AppResources.StringRes.a, (d, color, allColors) -> applyTextBackgroundColor(textSticker, d, color, allColors))
                .setNegativeButton(AppResources.StringRes.m0, (d, w2) -> {
                })
                .build()
                .show();
    }

    private void applyFont(FontPickerDialog builder, TextSticker textSticker, DialogInterface dialog, int w) {
        Typeface font = builder.getSelectedTypeface();
        // A null typeface means nothing was picked, and the sticker keeps its font.
        if (font == null) return;
        textSticker.setTypeface(font);
        stickerView.invalidate();
    }

    private static void onIgnoredDialogButton(DialogInterface d, int w) {
    }

    private static void onIgnoredTypeface(Typeface typeface) {
    }

    @Override


    public void openFontPicker() {
        if (!(stickerView.getCurrentSticker() instanceof TextSticker)) return;
        final TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();
        // Font names and typefaces are loaded from assets only once per activity. The flag is set
        // even when no asset names were returned.
        if (!fontsLoaded) {
            loadFontNames();
            fontsLoaded = true;
        }

        FontPickerDialog builder = new FontPickerDialog(this);
        builder.setTitle(AppResources.StringRes.u5);
        // Live selection in the list is ignored. The font is applied only when the positive button
        // is pressed.
        builder.setFonts(fontNames, fontTypefaces)
                .setOnFontSelectedListener(typeface -> onIgnoredTypeface(typeface))
                .setNegativeButton(
                        AppResources.StringRes.m0,
                        (dialog, which) -> onIgnoredDialogButton(dialog, which)
                )
                .setPositiveButton(
                        AppResources.StringRes.a,
                        (dialog, which) -> applyFont(builder, textSticker, dialog, which)
                );
        builder.create().show();
    }

    @Override


    public void onStickerOpacityChanged(int opacityPercent) {
        // Converts a percentage to an 8-bit alpha, truncating: 50 gives 127 (127.5 cut down). Only
        // drawable stickers get an alpha.
        Sticker selectedSticker = stickerView.getCurrentSticker();
        if (selectedSticker == null) return;
        if (selectedSticker instanceof DrawableSticker) {
            DrawableSticker drawableSticker = (DrawableSticker) selectedSticker;
            drawableSticker.setAlpha((int) ((opacityPercent * 255f) / 100));
            stickerView.invalidate();
        }
    }

    @Override

    public int getStickerOpacity() {
        // Returns the selected drawable sticker's alpha (0 to 255), or fully opaque 255 when a
        // text sticker or nothing is selected.
        Sticker selectedSticker = stickerView.getCurrentSticker();
        if (selectedSticker instanceof DrawableSticker) {
            return selectedSticker.getDrawable().getAlpha();
        }
        return 255;
    }

    @Override

    public void onOverlayApplied(final Overlay overlay, final float opacity) {
        if (ImageFileUtils.isOverlayDownloaded(PhotoEditorActivity.this, overlay)) {
            showOverlay(overlay, opacity);
        } else {
            ImageFileUtils.downloadOverlay(PhotoEditorActivity.this, overlay, new downloader.DownloadListener() {
                @Override

                public void onSuccess() {
                    if (isFinishing() || isDestroyed()) return;
                    loadingDialog.showSuccess();
                    showOverlay(overlay, opacity);
                    overlayFragment.notifyOverlayChanged(overlay);
                }

                @Override

                public void onFailure(boolean isRetryEnabled, String errorMessage) {
                    if (isFinishing() || isDestroyed()) return;
                    if (isRetryEnabled) {
                        Toast.makeText(PhotoEditorActivity.this, AppResources.StringRes.r1, Toast.LENGTH_SHORT).show();
                    }
                    loadingDialog.showFailure();
                }

                @Override

                public void onProgress(int progress) {
                    if (isFinishing() || isDestroyed()) return;
                    loadingDialog.updateProgress(progress);
                }

                @Override

                public void onStart() {
                    if (isFinishing() || isDestroyed()) return;
                    loadingDialog.show();
                    loadingDialog.loadImageUrl(overlay.getThumb());
                }
            });
        }
    }

    @Override

    public void onOverlayAlphaChanged(int progress) {
        // Maps 0 to 100 onto 0 to 1, so 40 gives 0.4. Only the current alpha changes; the applied
        // alpha is updated on confirm.
        currentOverlayAlpha = progress * 1.0f / 100;
        overlayImage.setAlpha(currentOverlayAlpha);
    }

    @Override

    public void onOverlayRemoved() {
        // Hides the overlay and records that none is shown. The applied overlay is kept until a
        // confirm, so cancelling brings it back.
        if (overlayImage.getVisibility() == View.VISIBLE) {
            overlayImage.setVisibility(View.GONE);
        }
        overlayShown = false;
    }

    private void showImagePreview(Bitmap bitmap) {
        // Shared end point of the intensity re-render: it swaps the image if one was produced and
        // always hides the progress bar.
        if (bitmap != null)
            mainPhoto.setImageBitmap(bitmap);
        progressBar.setVisibility(View.GONE);
    }

    private void updatePreviewAsync(Bitmap bitmap) {
        runOnUiThread(() -> showImagePreview(bitmap));
    }

    @Override


    public void onFilterApplied(FilterItem filterItem, int position) {

        if (filterFragment.isAdded())
            filterFragment.selectFilter(position);
        if (TextUtils.isEmpty(filterItem.getNameBitmap())) {
            applyFilterItem(filterItem);
        } else {
            if (ImageFileUtils.isFilterDownloaded(PhotoEditorActivity.this, filterItem)) {
                applyFilterItem(filterItem);
            } else {
                ImageFileUtils.downloadFilter(PhotoEditorActivity.this, filterItem, new downloader.DownloadListener() {

                    @Override

                    public void onFailure(boolean isRetryEnabled, String errorMessage) {
                        if (isFinishing() || isDestroyed()) return;
                        if (isRetryEnabled) {
                            Toast.makeText(PhotoEditorActivity.this, AppResources.StringRes.r1, Toast.LENGTH_SHORT).show();
                        }
                        loadingDialog.showFailure();
                    }

                    @Override

                    public void onProgress(int progress) {
                        if (isFinishing() || isDestroyed()) return;
                        loadingDialog.updateProgress(progress);
                    }

                    @Override

                    public void onStart() {
                        if (isFinishing() || isDestroyed())
                            return;
                        loadingDialog.show();
                        loadingDialog.loadImageUrl(filterItem.getThumbnail());
                    }

                    @Override

                    public void onSuccess() {
                        if (isFinishing() || isDestroyed()) return;
                        loadingDialog.showSuccess();
                        filterFragment.onFilterDownloaded(position);
                        applyFilterItem(filterItem);
                    }
                });
            }
        }
    }

    @Override


    public void onFilterIntensityChanged(int progress) {
        // Maps 0 to 100 onto 0 to 1, so 75 gives 0.75. The whole filter is rendered again from
        // sourceBitmap at the new strength, not from the previous result.
        filterIntensity = progress / 100f;
        progressBar.setVisibility(View.VISIBLE);
        glSurfaceView.setImageBitmap(sourceBitmap);
        glSurfaceView.setFilterWithConfig(filterConfig);
        glSurfaceView.setFilterIntensity(filterIntensity);
        try {
            glSurfaceView.getResultBitmap(bitmap -> updatePreviewAsync(bitmap));
        } catch (OutOfMemoryError | IllegalArgumentException e) {
            e.printStackTrace();
            showErrorMessage(e.getMessage());
        }
    }

    @Override

    public List<Bitmap> getFilterPreviews(List<FilterItem> list) {
        if (!filterPreviewsLoaded) {
            for (int index = 0; index < list.size(); index++) {
                String config = TextUtils.isEmpty(list.get(index).getNameBitmap()) ? list.get(index).getConfig()
                        : AppConstants.FILTER_PATH_PREFIX + list.get(index).getNameBitmap();
                Bitmap bitmap = CGENativeLibrary.filterImage_MultipleEffects(filterThumbBitmap, config, 1.0f);
                filterPreviews.add(bitmap);
            }
            filterPreviewsLoaded = true;
        }
        return filterPreviews;
    }

    /**
     * Cancelling the filter tool restores the saved filter on screen and moves the fragment's
     * highlight back to the index recorded by saveFilterState.
     */
    private void revertFilterSelection() {
        refreshFilterPreview(false);
        this.hasUnsavedChanges = false;
        if (this.filterFragment.isAdded()) {
            filterFragment.selectFilter(selectedFilterIndex);
        }
    }

    /**
     * Cancelling a transform throws away the edited image and rebuilds it and the undo snapshot
     * from the committed source. It then reloads the GL surface from the source (the true
     * argument) and clears the unsaved flag.
     */
    private void resetTransformSnapshot() {
        if (sourceBitmap == null) return;
        if (editedBitmap != null && !editedBitmap.isRecycled()) {
            try {
                editedBitmap.recycle();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        editedBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
        try {
            undoBitmap.recycle();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        undoBitmap = editedBitmap.copy(editedBitmap.getConfig(), true);
        refreshFilterPreview(true);
        hasUnsavedChanges = false;
    }

    /**
     * Runs on filter confirm. It stores the live config, intensity and highlighted index as the
     * values that cancel will later return to.
     */
    private void saveFilterState() {
        savedFilterConfig = filterConfig;
        selectedFilterIndex = filterFragment.getSelectedIndex();
        savedFilterIntensity = filterIntensity;
    }

    private void deselectStickers() {
        stickerView.deselectCurrentSticker();
    }

    /**
     * Runs on overlay confirm. If the overlay was removed it records that none is applied and
     * hides the view; otherwise the current overlay and alpha become the applied ones and are
     * loaded again.
     */
    private void restoreOverlayState() {

        if (!overlayShown) {
            overlayApplied = false;
            overlayImage.setVisibility(View.INVISIBLE);
        } else {
            overlayApplied = true;
            appliedOverlayAlpha = currentOverlayAlpha;
            appliedOverlay = currentOverlay;
            overlayImage.setVisibility(View.VISIBLE);
            overlayImage.setAlpha(appliedOverlayAlpha);
            loadOverlayImage(appliedOverlay);
        }
    }

    /**
     * currentTool must be non-null here, because a switch on a null enum throws
     * NullPointerException. Every caller checks first. Brush mode turns off touch and drawing so
     * touches reach the stickers again, text mode drops the selection, and sticker mode hides the
     * fragment's sticker views. The panel then slides out and currentTool is cleared.
     */
    private void closeCurrentTool() {
        if (!fullscreenMode) {
            toolsLayout.setVisibility(View.VISIBLE);
        }
        switch (currentTool) {
            case BRUSH_TYPE:
                drawingView.setTouchEnabled(false);
                drawingView.invalidate();
                stickerView.setDispatchToChild(false);
                drawingView.setDrawingEnabled(false);
                break;
            case TEXT_TYPE:
                stickerView.deselectCurrentSticker();
                break;
            case STICKER_TYPE:
                stickerToolFragment.hideStickerViews();
                break;
            default:
                break;
        }
        animateToolPanel(false);
        currentTool = null;
    }

    /**
     * Commits the tool's pending state, then closes it. Brush strokes need no step because they
     * stay in the drawing view.
     */
    private void confirmCurrentTool() {
        if (currentTool == null) return;
        switch (currentTool) {
            case TEXT_TYPE:
                deselectStickers();
                break;
            case TRANSFORM_TYPE:
                commitTransformSnapshot();
                break;
            case FILTER_TYPE:
                saveFilterState();
                break;
            case OVERLAY_TYPE:
                restoreOverlayState();
                break;
            case STICKER_TYPE:
                stickerView.deselectCurrentSticker();
                break;
            default:
                break;
        }
        hasUnsavedChanges = false;
        closeCurrentTool();
    }

    /**
     * Each tool restores its own state before the panel closes. Only brush, sticker and text clear
     * the unsaved flag here, and overlay cancel relies on refreshFilterPreview to bring back the
     * applied overlay.
     */
    private void cancelCurrentTool() {
        if (currentTool == null) return;
        switch (currentTool) {
            case BRUSH_TYPE:
                refreshFilterPreview(false);
                // Only a brush cancel clears the strokes.
                drawingView.clear();
                hasUnsavedChanges = false;
                break;
            case STICKER_TYPE:
                refreshFilterPreview(false);
                hasUnsavedChanges = false;
                break;
            case TEXT_TYPE:
                runOnUiThread(() -> discardTextChanges());
                break;
            case TRANSFORM_TYPE:
                runOnUiThread(() -> resetTransformSnapshot());
                break;
            case FILTER_TYPE:
                runOnUiThread(() -> revertFilterSelection());
                break;
            case OVERLAY_TYPE:
                refreshFilterPreview(false);
                break;
            default:
                break;
        }
        closeCurrentTool();
    }

    /**
     * Re-renders the saved filter and intensity. With reloadSource the GL surface is first reset
     * to sourceBitmap; without it the filter runs on whatever image the surface holds, such as a
     * fresh flip. The live filter values are reset to the saved ones, the overlay layer returns to
     * its applied state, and any sticker is deselected.
     */
    private void refreshFilterPreview(boolean reloadSource) {
        if (reloadSource) {
            glSurfaceView.setImageBitmap(sourceBitmap);
        }
        glSurfaceView.setFilterWithConfig(savedFilterConfig);
        glSurfaceView.setFilterIntensity(savedFilterIntensity);
        try {
            glSurfaceView.getResultBitmap(bitmap -> refreshEditorAsync(bitmap));
        } catch (OutOfMemoryError | IllegalArgumentException e) {
            e.printStackTrace();
            showErrorMessage(e.getMessage());
        }
        filterConfig = savedFilterConfig;
        filterIntensity = savedFilterIntensity;
        if (overlayApplied) {
            overlayImage.setVisibility(View.VISIBLE);
            overlayImage.setAlpha(appliedOverlayAlpha);
            loadOverlayImage(appliedOverlay);
        } else {
            overlayImage.setVisibility(View.INVISIBLE);
        }
        stickerView.deselectCurrentSticker();
    }


    /**
     * One constraint set is reused for every panel animation and is cloned from the layout each
     * time.
     */
    private ConstraintSet constraintSet = new ConstraintSet();
    private boolean firstLayout = true;
    /**
     * Bounds of the editor frame captured on the first layout pass. Both stay 0 until then.
     */
    private int containerWidth, containerHeight;
    /**
     * Last chosen ratio, 1:1 by default.
     */
    private int aspectWidth = 1, aspectHeight = 1;
    /**
     * True while the container is fitted to the photo's own aspect instead of the chosen ratio.
     */
    private boolean fullscreenMode = false;
    private float imageScale = 1f;

    private void handleInset() {
        // Insets arrive with edge-to-edge enabled in onCreate. The root pads the sides and bottom,
        // and the app bar pads the top.
        View root = findViewById(AppResources.IdRes.K9);
        View appBar = findViewById(AppResources.IdRes.o6);
        ViewCompat.setOnApplyWindowInsetsListener(root, (view, insets) -> applyRootInsets(root, view, insets));
        ViewCompat.setOnApplyWindowInsetsListener(appBar, (view, insets) -> applyAppBarInsets(appBar, view, insets));
    }

    private void initState() {
        // The image callback is registered before any filter config is used, so named resources
        // can be loaded.
        CGENativeLibrary.setLoadImageCallback(loadImageCallback, null);
        images = getIntent().getParcelableArrayListExtra("list_image");
        // Without an image list there is nothing to edit, so a message is shown and the activity
        // finishes.
        if (images == null) {
            Toast.makeText(this, getString(AppResources.StringRes.o1), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Glide shows the first image straight away. The full-size bitmap used for editing is
        // decoded later, once the GL surface exists.
        com.bumptech.glide.Glide.with(this)
                .load(images.get(0).uri)
                .into(mainPhoto);
        //Zoom
        mainPhoto.setMaximumScale(4f);
        mainPhoto.setMinimumScale(0.5f);

        hasUnsavedChanges = false;

        //Overlay
        overlayApplied = false;
        appliedOverlay = null;
        appliedOverlayAlpha = 0.5f;
        overlayShown = false;

        //Filter
        savedFilterConfig = "";
        filterConfig = "";
        fontsLoaded = false;
        filterIntensity = 0.5f;
        savedFilterIntensity = 0.5f;

        //Background
        filterPreviewsLoaded = false;

    }

    /**
     * The GL surface's creation callback is what starts loading the image. Most tool fragments are
     * created once and reused. The text fragment is made per sticker, and the background fragment
     * is built when the source image loads.
     */
    private void setupComponents() {
        filterConfig = "";
        savedFilterConfig = "";
        // This replaces the 0.5 set in initState, so the first cancel re-renders at full
        // intensity.
        savedFilterIntensity = 1.0f;
        glSurfaceView.setSurfaceCreatedCallback(() -> onGlSurfaceCreated());

        setupStickers();
        drawingView.setDrawingEnabled(false);

        bottomDetailBar.setActionVisible(true);
        bottomDetailBar.setOnBottomDetailBarClickListener(bottomBarListener);

        toolsView.setOnPhotoEditorToolsClickListener(PhotoEditorActivity.this);
        brushFragment = BrushFragment.newInstance();
        overlayFragment = OverlayFragment.newInstance();
        filterFragment = FilterFragment.newInstance();
        transformFragment = TransformFragment.newInstance();
        stickerToolFragment = StickerFragment.newInstance();
        ratioFragment = RatioToolFragment.newInstance(false);
        ratioFragment.selectRatio(1);
    }

    /**
     * The left action confirms the open tool; the right one cancels it and also restores the tool
     * row and clears the sticker selection.
     */
    BottomDetailBar.ClickListener bottomBarListener = new BottomDetailBar.ClickListener() {
        @Override

        public void onLeftClicked() {
            confirmCurrentTool();
        }

        @Override

        public void onRightClicked() {
            cancelCurrentTool();
            if (!fullscreenMode) toolsLayout.setVisibility(View.VISIBLE);
            stickerView.deselectCurrentSticker();
        }
    };


    /**
     * The download's file is decoded on a worker thread. The fragment is refreshed at once,
     * without waiting for the decode.
     */
    private void applyBackground(Background background) {
        new Thread(() -> loadBackgroundImage(background)).start();
        backgroundFragment.refresh();
    }

    /**
     * Unlike a gallery pick, the downloaded background is used at its decoded size.
     * backgroundSource keeps the unblurred bitmap so blur changes start from it, and only the
     * blurred copy is shown.
     */
    private void loadBackgroundImage(Background background) {
        try {
            Bitmap data = com.bumptech.glide.Glide.with(PhotoEditorActivity.this)
                    .asBitmap()
                    .load(ImageFileUtils.getBackgroundPath(PhotoEditorActivity.this, background))
                    .submit()
                    .get();
            backgroundSource = data;
            data = CGENativeLibrary
                    .filterImage_MultipleEffects(backgroundSource, "#unpack @blur lerp " + blurAmount, 1.0f);
            Bitmap finalData = data;
            runOnUiThread(() -> setBackgroundImage(finalData));
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks a second save while one is running. It is cleared 500 ms after the save callback
     * fires.
     */
    private boolean shareInProgress = false;

    /**
     * Deselects stickers first so their handles are not drawn into the saved image. The whole
     * photo container is rendered at quality 100, to the gallery through the content resolver on
     * Android 10 and later, or to a file path on older versions.
     */
    private void shareImage() {
        if (shareInProgress) return;
        shareInProgress = true;
        stickerView.deselectCurrentSticker();
        ImagePickCallback callback = new ImagePickCallback() {
            @Override
            public void onImagePicked(Uri imgUri) {
                Toast.makeText(PhotoEditorActivity.this, AppResources.StringRes.n5, Toast.LENGTH_SHORT).show();
                try {
                    // The share screen is looked up by class name at run time. If the class is
                    // missing, the error dialog is shown instead.
                    Intent shareIntent = new Intent(PhotoEditorActivity.this, Class.forName("vn.dravatra.background.removebg.ShareActivity"));
                    shareIntent.setData(imgUri);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(shareIntent);
                } catch (ClassNotFoundException e) {
                    showErrorDialog();
                }
                scheduleSaveReset();
            }

            @Override
            public void onCancel() {
                showErrorDialog();
                scheduleSaveReset();
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ImageFileUtils.saveViewToGallery(getContentResolver(), photoContainer, 100, callback);
        } else {
            String path = ImageFileUtils.newImagePath();
            ImageFileUtils.saveViewToFile(photoContainer, path, 100, callback);
        }
    }

    private void clearShareInProgress() {
        shareInProgress = false;
    }

    private void scheduleSaveReset() {
        new Handler(getMainLooper()).postDelayed(() -> clearShareInProgress(), 500);
    }

    /**
     * Sizes the container to the ratio inside the stored bounds, using integer division. With 1:1
     * in a 1080x1500 frame, 1.0 >= 0.72 gives 1080x1080. With 9:16, 0.5625 < 0.72 gives width
     * 9*1500/16 = 843 and height 1500.
     */
    private void fitContainerToAspect(int widthRatio, int heightRatio) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) photoContainer.getLayoutParams();
        if (widthRatio * 1.0f / heightRatio >= containerWidth * 1.0f / containerHeight) {
            layoutParams.width = containerWidth;
            layoutParams.height = containerWidth * heightRatio / widthRatio;
        } else {
            layoutParams.width = widthRatio * containerHeight / heightRatio;
            layoutParams.height = containerHeight;
        }
        photoContainer.setLayoutParams(layoutParams);
    }

    private void bindToolClicks() {
        findViewById(AppResources.IdRes.qd).setOnClickListener(this::onRatioClick);
        findViewById(AppResources.IdRes.Oc).setOnClickListener(this::onBackgroundClick);
    }

    private void onRatioClick(View view) {
        selectRatioTool();
    }

    private void onBackgroundClick(View view) {
        selectBackgroundTool();
    }

    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(AppResources.IdRes.mc));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both system bars are transparent, and handleInset pads the content so it is not drawn
        // under them.
        EdgeToEdge.enable(this,
                SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT),
                SystemBarStyle.auto(Color.TRANSPARENT, Color.WHITE));
        setLightStatusBar(this, false);
        setContentView(AppResources.LayoutRes.M);

        bindViews();
        loadingDialog = new LoadingDialog(this);
        initState();
        setupComponents();
        editorFrame.getViewTreeObserver().addOnGlobalLayoutListener(() -> applyInitialLayout());
        drawingView.setTouchEnabled(false);
        drawingView.invalidate();
        mainPhoto.setOnScaleChangeListener((scale, x, y) -> onScaleChanged(scale, x, y));
        bindToolClicks();
        handleInset();
        setupToolbar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(AppResources.MenuRes.d, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == AppResources.IdRes.S5) {
            shareImage();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        ToolType tool = currentTool;
        if (tool == null) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setTitle(AppResources.StringRes.Y5)
                    .setMessage(AppResources.StringRes.l5)
                    .setPositiveButton(AppResources.StringRes.k5, (d, w2) -> onSaveConfirmed(d, w2))
                    .setNegativeButton(AppResources.StringRes.b1, (d, w2) -> onDiscardConfirmed(d, w2))
                    .setNeutralButton(AppResources.StringRes.m0, (d, w2) -> onDialogCancel(d, w2));
            builder.create().show();
            return;
        }
        restoreToolState(tool);
        if (hasUnsavedChanges) {
            showUnsavedDialog();
        } else {
            closeCurrentTool();
        }
    }

    private void showErrorDialog() {

        // No dialog is shown while the activity is finishing or destroyed.
        if (isFinishing() || isDestroyed()) return;
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);

        builder.setTitle(AppResources.StringRes.P);
        builder.setMessage(AppResources.StringRes.m5);

        builder.setPositiveButton(AppResources.StringRes.a,
                (dialog, which) -> dismissDialog(dialog, which));

        builder.create().show();
    }


    private void bindViews() {
        glSurfaceView = findViewById(AppResources.IdRes.i5);
        backgroundImage = findViewById(AppResources.IdRes.H4);
        stickerView = findViewById(AppResources.IdRes.vb);
        drawingView = findViewById(AppResources.IdRes.b3);
        overlayImage = findViewById(AppResources.IdRes.c5);
        photoContainer = findViewById(AppResources.IdRes.W1);
        editorFrame = findViewById(AppResources.IdRes.H3);
        progressBar = findViewById(AppResources.IdRes.c9);

        rootEditTool = findViewById(AppResources.IdRes.K9);
        container = findViewById(AppResources.IdRes.g6);
        toolPanel = findViewById(AppResources.IdRes.n6);
        toolsView = findViewById(AppResources.IdRes.U8);
        mainPhoto = findViewById(AppResources.IdRes.V8);
        bottomDetailBar = findViewById(AppResources.IdRes.k1);
        toolsLayout = findViewById(AppResources.IdRes.Y1);
        // Display metrics give the stretch size used for picked background images.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        if (dm != null) {
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }
    }

    /**
     * Adds delete, scale, flip and edit handles to every sticker. The delete and deselect
     * callbacks act like back while a text or sticker tool is open, and the edit handle and double
     * tap open the matching tool for the touched sticker.
     */
    private void setupStickers() {
        com.xiaopo.flying.sticker.BitmapStickerIcon deleteIcon = new com.xiaopo.flying.sticker.BitmapStickerIcon(
                androidx.core.content.ContextCompat.getDrawable(this, com.xiaopo.flying.sticker.R.drawable.sticker_ic_close_white_18dp), 0);
        deleteIcon.setIconEvent(new com.xiaopo.flying.sticker.DeleteIconEvent());
        com.xiaopo.flying.sticker.BitmapStickerIcon resizeIcon = new com.xiaopo.flying.sticker.BitmapStickerIcon(
                androidx.core.content.ContextCompat.getDrawable(this, com.xiaopo.flying.sticker.R.drawable.sticker_ic_scale_white_18dp), 3);
        resizeIcon.setIconEvent(new com.xiaopo.flying.sticker.ZoomIconEvent());

        com.xiaopo.flying.sticker.BitmapStickerIcon flipIcon = new com.xiaopo.flying.sticker.BitmapStickerIcon(
                androidx.core.content.ContextCompat.getDrawable(this, com.xiaopo.flying.sticker.R.drawable.sticker_ic_flip_white_18dp), 1);
        flipIcon.setIconEvent(new com.xiaopo.flying.sticker.FlipHorizontallyEvent());


        // Edit icon reopens the tool for the touched sticker
        com.xiaopo.flying.sticker.BitmapStickerIcon editIcon = new com.xiaopo.flying.sticker.BitmapStickerIcon(
                androidx.core.content.ContextCompat.getDrawable(this, AppResources.DrawableRes.G2), 2);
        editIcon.setIconEvent(new com.xiaopo.flying.sticker.StickerIconEvent() {
            @Override
            public void onActionDown(StickerView stickerView, MotionEvent event) {

            }

            @Override
            public void onActionUp(StickerView stickerView, MotionEvent event) {
                Sticker sticker = stickerView.getCurrentSticker();
                // The edit icon opens a tool only when none is active. The double-tap callback
                // below opens one whatever tool is current.
                if (currentTool == null) {
                    if (sticker instanceof TextSticker) {
                        currentTool = ToolType.TEXT_TYPE;
                        bottomDetailBar.setTitle(AppResources.StringRes.O5);
                        hasUnsavedChanges = false;
                        textToolFragment = TextEditFragment.newInstance(new TextInfo((TextSticker) sticker));
                        showToolFragment(textToolFragment);
                        toolsLayout.setVisibility(View.GONE);
                        animateToolPanel(true);
                    } else if (sticker instanceof DrawableSticker) {
                        currentTool = ToolType.STICKER_TYPE;
                        bottomDetailBar.setTitle(AppResources.StringRes.h2);
                        hasUnsavedChanges = false;

                        showToolFragment(stickerToolFragment);
                        toolsLayout.setVisibility(View.GONE);
                        animateToolPanel(true);
                        // The fragment's opacity control starts from the sticker's current alpha
                        // (0 to 255).
                        stickerToolFragment.setOpacity(sticker.getDrawable().getAlpha());
                    }
                }
            }

            @Override
            public void onActionMove(StickerView stickerView, MotionEvent event) {

            }
        });

        stickerView.setIcons(Arrays.asList(deleteIcon, resizeIcon, flipIcon, editIcon));
        stickerView.setBackgroundColor(Color.TRANSPARENT);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        // Touches are only passed through to the drawing view while the brush tool is active.
        // showTool and closeCurrentTool toggle this.
        stickerView.setDispatchToChild(false);
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                // Deleting the sticker being edited closes its tool through the normal back logic.
                if (currentTool == ToolType.TEXT_TYPE) {
                    onBackPressed();
                } else if (currentTool == ToolType.STICKER_TYPE) {
                    onBackPressed();
                }
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDeselected() {
                if (currentTool == ToolType.TEXT_TYPE) {
                    onBackPressed();
                } else if (currentTool == ToolType.STICKER_TYPE) {
                    onBackPressed();
                }
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    currentTool = ToolType.TEXT_TYPE;
                    bottomDetailBar.setTitle(AppResources.StringRes.O5);
                    hasUnsavedChanges = false;
                    textToolFragment = TextEditFragment.newInstance(new TextInfo((TextSticker) sticker));
                    showToolFragment(textToolFragment);
                    toolsLayout.setVisibility(View.GONE);
                    animateToolPanel(true);
                } else if (sticker instanceof DrawableSticker) {
                    currentTool = ToolType.STICKER_TYPE;
                    bottomDetailBar.setTitle(AppResources.StringRes.h2);
                    hasUnsavedChanges = false;
                    showToolFragment(stickerToolFragment);
                    toolsLayout.setVisibility(View.GONE);
                    animateToolPanel(true);
                    stickerToolFragment.setOpacity(sticker.getDrawable().getAlpha());
                }
            }
        });
    }

    /**
     * Every branch sets currentTool, clears the unsaved flag, puts the fragment in the panel and
     * slides it in. Background, ratio, brush and text hide the left action. The text branch adds a
     * new sticker on each open, and the brush branch turns on drawing and makes each stroke mark
     * the session as changed.
     */
    public void showTool(ToolType toolType) {
        toolsLayout.setVisibility(View.GONE);
        bottomDetailBar.setImgLeftVisible(true);
        bottomDetailBar.setImgRightVisible(true);
        switch (toolType) {
            case FILTER_TYPE:
                currentTool = ToolType.FILTER_TYPE;
                bottomDetailBar.setTitle(AppResources.StringRes.g2);
                hasUnsavedChanges = false;
                showToolFragment(filterFragment);
                animateToolPanel(true);
                break;
            case TRANSFORM_TYPE:
                //Xoay ảnh
                currentTool = ToolType.TRANSFORM_TYPE;
                bottomDetailBar.setTitle(AppResources.StringRes.i2);
                hasUnsavedChanges = false;
                showToolFragment(transformFragment);
                animateToolPanel(true);
                break;
            case BACKGROUND_TYPE:
                // fragment background
                bottomDetailBar.setImgLeftVisible(false);
                currentTool = ToolType.BACKGROUND_TYPE;
                bottomDetailBar.setTitle(AppResources.StringRes.V);
                hasUnsavedChanges = false;
                showToolFragment(backgroundFragment);
                animateToolPanel(true);
                break;
            case RATIO_TYPE:
                // fragment ratio
                bottomDetailBar.setImgLeftVisible(false);
                currentTool = ToolType.RATIO_TYPE;
                bottomDetailBar.setTitle(AppResources.StringRes.e5);
                hasUnsavedChanges = false;
                showToolFragment(ratioFragment);
                animateToolPanel(true);
                break;
            case STICKER_TYPE:
                // Fragment sticker
                currentTool = ToolType.STICKER_TYPE;
                bottomDetailBar.setTitle(AppResources.StringRes.h2);
                hasUnsavedChanges = false;
                showToolFragment(stickerToolFragment);
                animateToolPanel(true);
                break;
            case BRUSH_TYPE:
                // Fragment Draw
                bottomDetailBar.setImgLeftVisible(false);
                currentTool = ToolType.BRUSH_TYPE;
                drawingView.setTouchEnabled(true);
                drawingView.invalidate();
                bottomDetailBar.setTitle(AppResources.StringRes.f2);
                stickerView.setDispatchToChild(true);
                drawingView.setDrawingEnabled(true);
                hasUnsavedChanges = false;
                showToolFragment(brushFragment);
                animateToolPanel(true);
                drawingView.setOnDrawListener(() -> markUnsaved());
                break;
            case OVERLAY_TYPE:
                // Fragment Overlay
                currentTool = ToolType.OVERLAY_TYPE;
                bottomDetailBar.setTitle(AppResources.StringRes.F4);
                hasUnsavedChanges = false;
                showToolFragment(overlayFragment);
                animateToolPanel(true);
                break;
            case TEXT_TYPE:
                // Fragment Text
                bottomDetailBar.setImgLeftVisible(false);
                currentTool = ToolType.TEXT_TYPE;
                bottomDetailBar.setTitle(AppResources.StringRes.O5);
                hasUnsavedChanges = false;
                TextSticker textSticker = createTextSticker();
                stickerView.addSticker(textSticker);
                showToolFragment(textToolFragment = TextEditFragment.newInstance(new TextInfo(textSticker)));
                animateToolPanel(true);
                break;
            default:
                break;
        }
    }

    /**
     * Replaces whatever fragment the panel holds. Any exception from the commit, such as
     * committing after the state was saved, is only logged, and the old panel content stays.
     */
    private void showToolFragment(Fragment fragment) {
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(AppResources.IdRes.P3, fragment);
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override

    public void onStickerChosen(StickerIcon stickerIcon) {
        if (stickerIcon == null) return;
        if (stickerIcon.isFromAssets() || ImageFileUtils.isStickerDownloaded(PhotoEditorActivity.this, stickerIcon)) {
            addSticker(stickerIcon);

        } else {
            ImageFileUtils.downloadSticker(PhotoEditorActivity.this, stickerIcon, new downloader.DownloadListener() {
                @Override

                public void onSuccess() {
                    if (isFinishing() || isDestroyed()) return;
                    loadingDialog.showSuccess();
                    addSticker(stickerIcon);
                }

                @Override

                public void onFailure(boolean isRetryEnabled, String errorMessage) {

                    if (isFinishing() || isDestroyed()) return;
                    if (isRetryEnabled) {
                        Toast.makeText(PhotoEditorActivity.this, AppResources.StringRes.r1, Toast.LENGTH_SHORT).show();
                    }
                    loadingDialog.showFailure();
                }

                @Override

                public void onProgress(int progress) {
                    if (isFinishing() || isDestroyed()) return;

                    loadingDialog.updateProgress(progress);
                }

                @Override

                public void onStart() {
                    if (isFinishing() || isDestroyed()) return;
                    loadingDialog.show();
                    loadingDialog.loadImageUrl(stickerIcon.getThumb());
                }
            });
        }
    }

    @Override

    public List<StickerCategory> getStickerCategories() {
        List<StickerCategory> categories = new ArrayList<>();
        StickerCategory catCategory = StickerAssets.createCatFaceCategory(this);
        if (catCategory != null)
            categories.add(catCategory);
        StickerCategory dogCategory = StickerAssets.createDogFaceCategory(this);
        if (dogCategory != null)
            categories.add(dogCategory);
        if (AppPrefs.hasStickerJson()) {
            Gson gson = new Gson();
            List<StickerCategory> stickerCategories = gson.fromJson(AppPrefs.getStickerJson(), new TypeToken<List<StickerCategory>>() {
            }.getType());
            TypedArray ta = getResources().obtainTypedArray(AppResources.ArrayResources.c);
            for (int i = 0; i < stickerCategories.size(); i++) {
                Drawable drawable = androidx.core.content.ContextCompat.getDrawable(this, ta.getResourceId(i, AppResources.DrawableRes.e3));
                stickerCategories.get(i).setDrawable(drawable);
            }
            ta.recycle();
            categories.addAll(stickerCategories);
        }
        return categories;
    }

    /**
     * The spinner drawable is made once and reused as the placeholder for every overlay load. No
     * load starts after the activity is destroyed, because Glide refuses a destroyed activity.
     */
    private void loadOverlayImage(Overlay overlay) {
        if (overlayProgress == null) {
            overlayProgress = new androidx.swiperefreshlayout.widget.CircularProgressDrawable(this);
            overlayProgress.setColorSchemeColors(getResources().getColor(AppResources.ColorRes.g0));
            overlayProgress.setStrokeWidth(10);
            overlayProgress.setCenterRadius(30);
            overlayProgress.start();
        }
        String path = ImageFileUtils.getOverlayPath(this, overlay);
        if (!isDestroyed()) {
            com.bumptech.glide.Glide.with(this)
                    .load(path)
                    .apply(new com.bumptech.glide.request.RequestOptions().placeholder(overlayProgress))
                    .into(overlayImage);
        }
    }

    /**
     * Shows and loads the overlay and records it as current with the given alpha. It becomes
     * applied only on confirm.
     */
    private void showOverlay(Overlay overlay, float opacity) {
        if (overlayImage.getVisibility() != View.VISIBLE) {
            overlayImage.setVisibility(View.VISIBLE);
        }
        loadOverlayImage(overlay);
        currentOverlay = overlay;
        currentOverlayAlpha = opacity;
        overlayImage.setAlpha(currentOverlayAlpha);
        overlayShown = true;
    }

    /**
     * Bundled stickers are read from assets and downloaded ones from their file path. Any failure
     * is logged and no sticker is added.
     */
    private void addSticker(StickerIcon stickerIcon) {
        Drawable drawable = null;
        if (stickerIcon.isFromAssets()) {
            AssetManager assetManager = getAssets();
            try (InputStream in = assetManager.open(stickerIcon.getFull())) {
                drawable = Drawable.createFromStream(in, null);
                DrawableSticker drawableSticker = new DrawableSticker(drawable);
                stickerView.addSticker(drawableSticker);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                String path = ImageFileUtils.getStickerPath(this, stickerIcon);
                drawable = Drawable.createFromPath(path);
                DrawableSticker drawableSticker = new DrawableSticker(drawable);
                stickerView.addSticker(drawableSticker);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK && data != null) {
                Uri uri = data.getData();
                loadSelectedImage(uri);
            }
        } else if (requestCode == REQUEST_PICK_IMAGES) {
            if (resultCode == RESULT_OK && data != null) {
                List<Image> picked = data.getParcelableArrayListExtra("images");
                if (picked.size() > 0) {
                    new Thread(() -> loadBackgroundFromImages(picked)).start();
                    if (backgroundFragment != null)
                        backgroundFragment.refresh();
                }
            }
        }
    }

    /**
     * Fills two lists whose indices match: the file name without its extension ("Roboto.ttf" gives
     * "Roboto") and the typeface made from that asset.
     */
    private void loadFontNames() {
        String[] assets = StickerAssets.listFontNames();
        if (assets == null) return;

        for (String asset : assets) {
            fontNames.add(asset.substring(0, asset.lastIndexOf('.')));
            fontTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/" + asset));
        }
    }


    /**
     * Loads a crop result at up to screen size. A null URI or a failed load shows a message on the
     * UI thread, and nothing else changes.
     */
    private void loadSelectedImage(Uri uri) {
        if (uri == null) {
            Toast.makeText(this, AppResources.StringRes.u1, Toast.LENGTH_SHORT).show();
            return;
        }

        Point screenSize = DisplayHelper.getInstance(this).getScreenSize();
        com.bumptech.glide.request.RequestListener<Bitmap> callback
                = new com.bumptech.glide.request.RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e
                    , Object model, Target<Bitmap> target, boolean isFirstResource) {
                // Glide calls the listener on its worker thread, so the screen is touched on the
                // UI thread.
                runOnUiThread(() -> Toast.makeText(PhotoEditorActivity.this, AppResources.StringRes.u1, Toast.LENGTH_SHORT).show());
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model
                    , Target<Bitmap> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                // The old edited and undo bitmaps are recycled and replaced by separate ARGB_8888
                // copies of the crop result. sourceBitmap stays as it was until the transform tool
                // is confirmed.
                if (editedBitmap != null && !editedBitmap.isRecycled()) {
                    try {
                        editedBitmap.recycle();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
                editedBitmap = resource.copy(Bitmap.Config.ARGB_8888, true);
                if (undoBitmap != null && !undoBitmap.isRecycled()) {
                    try {
                        undoBitmap.recycle();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
                undoBitmap = resource.copy(Bitmap.Config.ARGB_8888, true);

                // Marks the transform as changed so that closing the tool asks before discarding
                // the crop.
                transformed = true;
                // The GL surface shows the cropped image, and the saved filter is re-rendered on
                // it without reloading the source.
                runOnUiThread(() -> {
                    glSurfaceView.setImageBitmap(editedBitmap);
                    refreshFilterPreview(false);
                });
                // Returning true tells Glide this listener has handled the resource.
                return true;
            }
        };
        com.bumptech.glide.Glide.with(this)
                .asBitmap()
                .load(uri)
                .listener(callback)
                .submit(screenSize.x, screenSize.y);

    }

    /**
     * Parallel lists filled by loadFontNames and handed together to the font picker.
     */
    private ArrayList<Typeface> fontTypefaces = new ArrayList<>();
    private ArrayList<String> fontNames = new ArrayList<>();
    /**
     * Filter previews cached by getFilterPreviews, in the order of the list first passed to it.
     */
    List<Bitmap> filterPreviews = new ArrayList<>();
    /**
     * Filter list index saved on confirm and restored by revertFilterSelection.
     */
    private int selectedFilterIndex = 0;

    @Override


    public void onTransformTool(transform.TransformTool tool) {
        // Crop goes to a separate screen. Flips and rotation change the image in place.
        switch (tool) {
            case CROP:
                openCropImage();
                break;
            case FLIP_HORIZONTAL:
                flipImage(false);
                break;
            case FLIP_VERTICAL:
                flipImage(true);
                break;
            case ROTATE:
                rotateImage();
                break;
        }
    }

    /**
     * Each flip starts from undoBitmap, the image at the last commit, and passes transformMatrix
     * to the helper. The edited image is replaced by a copy of the result, and the saved filter is
     * re-rendered on it.
     */
    private void flipImage(boolean flipVertical) {
        DisplayHelper helper = DisplayHelper.getInstance(this);
        Bitmap data = helper.flip(undoBitmap, flipVertical, transformMatrix);
        try {
            editedBitmap.recycle();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        editedBitmap = data.copy(data.getConfig(), true);
        glSurfaceView.setImageBitmap(data);
        refreshFilterPreview(false);
    }

    /**
     * Same path as flipImage, with the helper's rotate in place of flip.
     */
    private void rotateImage() {
        DisplayHelper helper = DisplayHelper.getInstance(this);
        Bitmap data = helper.rotate(undoBitmap, transformMatrix);
        try {
            editedBitmap.recycle();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        editedBitmap = data.copy(data.getConfig(), true);
        glSurfaceView.setImageBitmap(data);
        refreshFilterPreview(false);
    }

    /**
     * Blurs the source with the current amount and shows it behind the photo.
     */
    private void updateBackgroundPreview() {
        Bitmap data = CGENativeLibrary.filterImage_MultipleEffects(sourceBitmap, "#unpack @blur lerp " + blurAmount, 1.0f);
        backgroundImage.setImageBitmap(data);
    }

    /**
     * End point of applyFilterItem's render: it swaps the image if one was produced and always
     * hides the progress bar.
     */
    private void showFilterResult(Bitmap bitmap) {
        if (bitmap != null)
            mainPhoto.setImageBitmap(bitmap);
        progressBar.setVisibility(View.GONE);
    }

    private void postFilterResult(Bitmap bitmap) {
        runOnUiThread(() -> showFilterResult(bitmap));
    }

    /**
     * Sends the event with the editor's fixed category.
     */
    private void trackToolEvent(String name, String value) {
        trackEvent(name, value, EVENT_PHOTO_EDITOR);
    }

}
