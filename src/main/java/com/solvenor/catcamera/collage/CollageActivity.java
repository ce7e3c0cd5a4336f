/*
 * Builds a photo collage from the images passed in the launching intent, lets the user edit it
 * with a set of tools, and saves the composed canvas as one image. onCreate binds the views and
 * calls initData, which creates the tool fragments and picks a puzzle layout for the image count.
 * Bitmaps are decoded with Glide on worker threads and then added as pieces on the UI thread. Each
 * tool callback sets editMode, swaps the bottom fragment and slides the panels; back or the bar
 * buttons return to the main layout. With a single image the puzzle has two pieces: a blurred or
 * solid background at index 0 and the photo at index 1. Filters run through a hidden GL view that
 * renders one image at a time and passes each result to a callback.
 */
package com.solvenor.catcamera.collage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.bumptech.glide.Glide;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import vn.dravatra.background.removebg.crop.CropActivity;
import com.solvenor.catcamera.R;
import com.solvenor.catcamera.adapter.filters.FilterAdapter;
import com.solvenor.catcamera.adapter.filters.FilterClickListener;
import com.solvenor.catcamera.adapter.filters.FilterItem;
import com.solvenor.catcamera.adapter.sticker.models.StickerIcon;
import com.solvenor.catcamera.collage.custom.TwentyThemeStraightLayout;
import com.solvenor.catcamera.commom.BaseActivity;
import com.solvenor.catcamera.commom.DisplayHelper;
import com.solvenor.catcamera.frame.BackgroundFragment;
import com.solvenor.catcamera.frame.ColorFragment;
import com.solvenor.catcamera.frame.EffectActivity;
import com.solvenor.catcamera.frame.OverlayFragment;
import com.solvenor.catcamera.frame.StickerFragment;
import com.solvenor.catcamera.frame.ToolType;
import com.solvenor.catcamera.frame.models.Background;
import com.solvenor.catcamera.frame.models.Overlay;
import com.solvenor.catcamera.freestyle.FilterFragment;
import com.solvenor.catcamera.photoeditor.TextEditFragment;
import com.solvenor.catcamera.photoeditor.TextInfo;
import com.solvenor.catcamera.utils.BitmapUtils;
import com.solvenor.catcamera.utils.ImageFileUtils;
import com.solvenor.catcamera.utils.ImagePickCallback;
import com.solvenor.catcamera.utils.StickerAssets;
import com.solvenor.catcamera.utils.UriPathResolver;
import com.solvenor.catcamera.widget.BottomDetailBar;
import com.solvenor.catcamera.widget.CollageToolsView;
import com.solvenor.catcamera.widget.FontPickerDialog;
import com.solvenor.catcamera.widget.ImageDetailToolsView;
import com.solvenor.catcamera.widget.LoadingDialog;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzlePiece;
import com.xiaopo.flying.puzzle.SquarePuzzleView;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerIconEvent;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import downloader.DownloadListener;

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

public class CollageActivity extends BaseActivity implements CollageToolsView.CollageToolsListener, BottomDetailBar.ClickListener, EffectFragment.EffectListener,
        ImageDetailToolsView.OnImageDetailToolsClickListener, OverlayFragment.OverlayListener, BorderFragment.BorderListener, CornerFragment.CornerListener,
        BackgroundFragment.BackgroundListener, ColorFragment.ColorListener, StickerFragment.StickerSelectListener, TextEditFragment.TextEditListener,
        FilterClickListener, FilterFragment.FilterFragmentListener {

    /**
     * Event category passed to trackEvent by logToolEvent for every tool selection that is logged.
     */
    private static final String ANALYTICS_EVENT = "collage_event";

    /**
     * Gap between pieces that setupPuzzleLayout applies to the puzzle view; it is also the
     * starting value of shapePadding.
     */
    private static final float DEFAULT_PIECE_PADDING = 10f;
    /**
     * Initial padding value handed to BorderFragment when it is created in initData.
     */
    private static final int DEFAULT_INT_PADDING = 10;

    /**
     * Starting shape ratio, and the source of the ratio seek bar's first position: 0.7 * 100 gives
     * progress 70.
     */
    private static final float DEFAULT_SHAPE_RATIO = 0.7f;
    /**
     * Upper end of the shape padding range: the padding seek bar maps progress 0..100 onto 0..30,
     * so progress 50 gives a padding of 15.
     */
    private static final float MAX_SHAPE_PADDING = 30f;

    private static final int DEFAULT_INDEX = 0;
    /**
     * Request codes for the album picker; onActivityResult matches on them to decide what the
     * picked image replaces. REQUEST_PICK_IMAGES and REQUEST_REPLACE_IMAGE are chosen by
     * openAlbumPicker, and REQUEST_CHANGE_PHOTO by onChangePhotoSelected.
     */
    private static final int REQUEST_PICK_IMAGES = 1202;
    private static final int REQUEST_REPLACE_IMAGE = 1203;
    private static final int REQUEST_CHANGE_PHOTO = 1204;

    private Toolbar toolbar;
    /**
     * Current layout; its cell count decides how many pieces setupPieces adds, and
     * onLayoutSelected replaces it.
     */
    private PuzzleLayout puzzleLayout;
    /**
     * Images from the launching intent; loadChangedPhotoBitmap edits this list in place when a
     * photo is swapped.
     */
    private List<Image> selectedImages;

    /**
     * Most recently loaded replacement image
     */
    private Bitmap pickedBitmap;
    /**
     * Bitmaps shown in the puzzle, in piece order. It stays null until loadPieceBitmaps first
     * fills it, so later layout changes reuse the same bitmaps instead of decoding again.
     */
    private List<Bitmap> pieceBitmaps;
    /**
     * True between onStart and onStop; setupPieces only adds pieces while this is set.
     */
    private boolean isStarted;

    /**
     * Square decode size for most image loads. onCreate scales it down from the display size and
     * initData shrinks its width further when there are many images.
     */
    private Point screenSize;
    /**
     * Set while a filter is being rendered image by image. onFilterSelected ignores new filters
     * until applyRenderedFilter reaches the last image or a load fails.
     */
    private boolean isFiltering;

    /**
     * Guards saveCollage against a second save while one is running; postSaveReset clears it.
     */
    private boolean isSaving;

    /**
     * Single-image state: mainBitmap is the photo piece, originalBitmap is the source the blurred
     * background is rebuilt from, and filteredBitmap is the background currently at piece 0.
     */
    private Bitmap mainBitmap, originalBitmap, filteredBitmap;
    /**
     * Resolves file names asked for by the native filter library into bitmaps read from the app's
     * files directory.
     */
    public CGENativeLibrary.LoadImageCallback loadImageCallback;
    /**
     * GL view used only to render filters off screen; setupFilterView makes it fully transparent.
     */
    private ImageGLSurfaceView filterGlView;
    /**
     * listRenderCallback continues the one-by-one filtering of every image, while
     * singleRenderCallback shows the result for one replaced image.
     */
    private ImageGLSurfaceView.QueryResultBitmapCallback listRenderCallback, singleRenderCallback;
    /**
     * Filter strength set on the GL view before each render; onFilterIntensityChanged updates it.
     */
    private float filterIntensity = 1f;
    /**
     * Index of the image most recently loaded into the GL view. applyRenderedFilter uses it to
     * pick the piece to replace and to decide whether the run is finished.
     */
    private int currentPosition;
    /**
     * Filter config for each image by index; an empty string means no filter, so a new bitmap is
     * shown as is instead of being rendered first.
     */
    private List<String> filterConfigs;
    /**
     * Config used for the image-by-image filter run started by applyFilter or
     * onFilterIntensityChanged.
     */
    private String currentConfig;
    private ConstraintLayout rootLayout;
    /**
     * Reused by showMainLayout and showToolLayout; each call clones the root layout's current
     * constraints before changing the two panels.
     */
    private ConstraintSet constraintSet;

    private LinearLayout topPanel;
    private CollageToolsView toolsView;

    /**
     * Current tool. UNKNOWN means the main layout is shown, and onBackPressed and the sticker
     * callbacks branch on this value.
     */
    private ToolType editMode;

    private BottomDetailBar bottomBar;
    private LinearLayout bottomPanel;
    private ProgressBar progressBar;

    private SquarePuzzleView puzzleView;
    private ImageDetailFragment toolsFragment;
    private BorderFragment borderFragment;
    private CornerFragment cornerFragment;
    private OverlayFragment overlayFragment;

    private FilterFragment filterFragment;

    /**
     * False while the per-piece tools fragment is open, so selecting another piece does not reopen
     * it; back and onLeftClicked set it to true again.
     */
    private boolean toolsAvailable;

    private ImageView overlayImageView;
    private List<Uri> imageUris;
    private FrameLayout fragmentContainer;
    private ConstraintLayout canvasLayout;

    private TextEditFragment textFragment;

    private StickerView stickerView;
    /**
     * Starts true, so leaving asks whether to save; it is cleared only after the share screen is
     * started from a successful save.
     */
    private boolean hasChanges;

    private BackgroundFragment backgroundFragment;
    private StickerFragment stickerFragment;
    private LoadingDialog loadingDialog;
    private ColorFragment shapeColorFragment;

    /**
     * Set in initData when exactly one image was passed; it switches many methods to the two-piece
     * background-and-photo handling.
     */
    private boolean isSingleImage;
    private ConstraintLayout singleImageLayout;
    private SeekBar ratioSeekBar, paddingSeekBar;
    /**
     * Shape ratio and padding for custom layouts; they are applied when a layout is set up or
     * chosen and updated by the seek bars.
     */
    private float shapeRatio = DEFAULT_SHAPE_RATIO;
    private float shapePadding = DEFAULT_PIECE_PADDING;
    /**
     * Fonts are read from assets on the first use of the font picker only; fontNames and
     * fontTypefaces are parallel lists.
     */
    private boolean fontsLoaded = false;
    private ArrayList<Typeface> fontTypefaces;
    private ArrayList<String> fontNames;
    /**
     * Index of the chosen layout, passed to LayoutFragment so it can show the current selection.
     */
    private int selectedLayoutIndex = 0;

    /**
     * Sets field defaults before onCreate runs; hasChanges starts true, so even an untouched
     * collage asks to be saved on back.
     */
    public CollageActivity() {
        constraintSet = new ConstraintSet();
        editMode = ToolType.UNKNOWN;
        toolsAvailable = true;
        isSaving = false;
        imageUris = new ArrayList<>();
        hasChanges = true;
        fontTypefaces = new ArrayList<>();
        fontNames = new ArrayList<>();
        filterConfigs = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage);

        // The views must be bound before the toolbar and listeners are set up, and initData runs
        // last because it needs every view and may finish the activity.
        setLightStatusBar(this, false);
        setupInsets();
        screenSize = DisplayHelper.getInstance(this).getScreenSize();
        // Decode size is reduced on large displays: a 1440 wide screen gives 720, a 1080 wide one
        // gives (int) (1080 * 0.6666667) = 720, and narrower screens keep their full size.
        if (screenSize.x > 1080) {
            screenSize.x /= 2;
            screenSize.y /= 2;
        } else if (screenSize.x == 1080) {
            screenSize.x = (int) (screenSize.x * 0.6666667f);
            screenSize.y = (int) (screenSize.y * 0.6666667f);
        }

        bindViews();
        setupToolbar();
        toolsView.setRatioVisibility(View.GONE);
        toolsView.setOnCollageToolsClickListener(this);
        bottomBar.setOnBottomDetailBarClickListener(this);

        // The loading dialog is shared by every download flow for backgrounds, stickers, overlays
        // and filters.
        loadingDialog = new LoadingDialog(this);

        initData();
    }

    @Override
    public void onBackPressed() {
        // Back works at two levels: inside a tool it only returns to the main layout and
        // re-enables touch, and on the main layout it asks to save when there are changes.
        if (!editMode.matchesLabel(ToolType.UNKNOWN)) {
            showMainLayout();
            // Leaving the per-piece tools also clears the piece selection and lets a piece
            // selection open the tools again.
            if (editMode.matchesLabel(ToolType.TOOLS_TYPE)) {
                puzzleView.clearHandling();
                toolsAvailable = true;
            }
            puzzleView.setTouchEnable(true);
            editMode = ToolType.UNKNOWN;
        } else {
            if (hasChanges) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.collage_save_editing_title)
                        .setMessage(R.string.collage_save_editing_msg)
                        .setPositiveButton(R.string.collage_save_image, (dialog, which) -> {
                            dialog.dismiss();
                            saveCollage();
                        })
                        .setNegativeButton(R.string.exit, (dialog, which) -> {
                            // Exit clears the cache in the background before finishing, without
                            // saving.
                            dialog.dismiss();
                            ImageFileUtils.clearCacheAsync(CollageActivity.this);
                            finish();
                        })
                        .setNeutralButton(R.string.cancel, (dialog, which) -> {
                            dialog.cancel();
                        });
                builder.create().show();
            } else {
                // With no changes, the cache is cleared and the default back handling closes the
                // activity.
                ImageFileUtils.clearCacheAsync(this);
                super.onBackPressed();
            }
        }
    }

    /**
     * Pads the root for the left, right and bottom system bars, and pads the app bar for the top
     * bar; see applyWindowInsets.
     */
    private void setupInsets() {
        View root = findViewById(R.id.collage_root);
        View appBar = findViewById(R.id.app_bar);
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, windowInsets) -> applyWindowInsets(root, appBar, v, windowInsets));
    }

    /**
     * Shows the toolbar and the top panel and moves the bottom tool panel below the screen by
     * attaching its top to the parent's bottom. showToolLayout makes the opposite changes, and
     * both animate with createBoundsTransition.
     */
    private void showMainLayout() {
        constraintSet.clone(rootLayout);
        findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
        constraintSet.clear(topPanel.getId(), ConstraintSet.TOP);
        constraintSet.connect(topPanel.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        constraintSet.clear(bottomPanel.getId(), ConstraintSet.BOTTOM);
        constraintSet.connect(bottomPanel.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        TransitionManager.beginDelayedTransition(rootLayout, createBoundsTransition());
        constraintSet.applyTo(rootLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_collage, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns true for every item, so no menu item is passed on to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.action_save) {
            saveCollage();
        }

        return true;
    }

    private void initData() {
        // The overlay starts fully transparent; it becomes visible only through
        // onOverlayAlphaChanged.
        overlayImageView.setImageAlpha(0);

        // With no images in the "list_image" extra, nothing can be built, so the activity shows an
        // error and finishes.
        selectedImages = getIntent().getParcelableArrayListExtra("list_image");
        if (selectedImages == null || selectedImages.isEmpty()) {
            Log.e("CollageActivity", "No images provided");
            Toast.makeText(this, R.string.toast_message_something_wrong, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Shrinks the decode width for many images: 6 or more give 300, 4 or 5 give 500, and 1 to
        // 3 keep the size set in onCreate.
        if (selectedImages.size() > 5) {
            screenSize.x = 300;
        } else if (selectedImages.size() > 3) {
            screenSize.x = 500;
        }
        fillImageUris(selectedImages);
        initFilterConfigs(selectedImages);
        filterFragment = FilterFragment.newInstance();
        // The tools fragment is told whether it is for a single image.
        toolsFragment = ImageDetailFragment.newInstance(selectedImages.size() == 1);
        borderFragment = BorderFragment.newInstance(DEFAULT_INT_PADDING);
        cornerFragment = CornerFragment.newInstance(0);
        overlayFragment = OverlayFragment.newInstance();
        isSingleImage = selectedImages.size() == 1;
        // For several images the background fragment is created here. For a single image it is
        // created in loadPieceBitmaps, once the blurred bitmap it needs exists.
        if (!isSingleImage) {
            backgroundFragment = BackgroundFragment.newInstance();
        }
        shapeColorFragment = ColorFragment.newInstance();
        stickerFragment = StickerFragment.newInstance();

        // A single image gets the ratio and padding seek bars and the shape colour tool. Swapping
        // is turned off because its two pieces are the background and the photo.
        if (isSingleImage) {
            singleImageLayout.setVisibility(View.VISIBLE);
            toolsView.setShapeColorVisibility(View.VISIBLE);
            setupSeekBars();
            puzzleView.setCanSwap(false);
        } else {
            singleImageLayout.setVisibility(View.GONE);
            toolsView.setShapeColorVisibility(View.GONE);
        }
        // loadImage returns null when the named file is missing or cannot be opened, and closes
        // the stream after decoding. loadImageOK recycles the bitmap once the library reports it
        // has used it.
        loadImageCallback = new CGENativeLibrary.LoadImageCallback() {
            @Override
            public Bitmap loadImage(String s, Object o) {
                Log.i("libCGE_java", "Loading file: " + s);
                File file = new File(CollageActivity.this.getFilesDir(), s);
                FileInputStream is;

                if (!file.exists())
                    return null;

                try {
                    is = new FileInputStream(file);
                } catch (IOException e) {
                    Log.e("libCGE_java", "Can not open file " + s);
                    return null;
                }
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                try { is.close(); } catch (IOException e) { e.printStackTrace(); }
                return bitmap;
            }

            @Override
            public void loadImageOK(Bitmap bitmap, Object o) {
                try {
                    bitmap.recycle();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }

            }
        };
        // The same callback is given to the filter fragment and registered with the native
        // library.
        filterFragment.setLoadImageCallback(loadImageCallback);
        CGENativeLibrary.setLoadImageCallback(loadImageCallback, null);
        // setupPuzzleLayout starts the async bitmap load; the sticker and filter views are set up
        // after it.
        setupPuzzleLayout();
        setupStickers();

        setupFilterView();
    }

    /**
     * The GL view is made fully transparent; it renders filter results but is not meant to be
     * seen.
     */
    private void setupFilterView() {
        filterGlView.setAlpha(0f);
        filterGlView.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
        listRenderCallback = this::onListFilterRendered;
        singleRenderCallback = this::onSingleFilterRendered;
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Looks up every view once; all later methods use these fields.
     */
    private void bindViews() {
        rootLayout = findViewById(R.id.collage_root);
        topPanel = findViewById(R.id.panel_top);
        toolsView = findViewById(R.id.collage_tools_view);
        bottomBar = findViewById(R.id.bottomBar);
        bottomPanel = findViewById(R.id.panel_bottom);
        puzzleView = findViewById(R.id.puzzleView);
        progressBar = findViewById(R.id.progress_bar);
        overlayImageView = findViewById(R.id.overlay_image_view);
        fragmentContainer = findViewById(R.id.fragment_container);
        canvasLayout = findViewById(R.id.canvas_container);
        stickerView = findViewById(R.id.sticker_view);
        singleImageLayout = findViewById(R.id.single_image_layout);
        ratioSeekBar = findViewById(R.id.ratio_seek_bar);
        paddingSeekBar = findViewById(R.id.padding_seek_bar);
        filterGlView = findViewById(R.id.filter_gl_view);
        toolbar = findViewById(R.id.toolbar);
    }

    /**
     * Shows the progress bar, which setupPieces hides, and decodes on a new thread because Glide's
     * blocking get() must not run on the UI thread.
     */
    private void loadPuzzleAsync() {
        progressBar.setVisibility(View.VISIBLE);
        new Thread(this::loadPieceBitmaps).start();
    }

    /**
     * Runs on a worker thread. Decoding happens only the first time, while pieceBitmaps is null;
     * later calls, such as after a layout change, reuse the same list.
     */
    private void loadPieceBitmaps() {
        if (pieceBitmaps == null) {
            pieceBitmaps = new ArrayList<>();

            if (isSingleImage) {
                try {
                    // Recycles an earlier photo bitmap before it is replaced.
                    if (mainBitmap != null) {
                        try {
                            mainBitmap.recycle();
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                    // Decodes the photo as a square of screenSize.x by screenSize.x, blocking this
                    // thread until Glide delivers it.
                    mainBitmap = Glide.with(this)
                            .asBitmap()
                            .load(selectedImages.get(0).uri)
                            .submit(screenSize.x, screenSize.x)
                            .get();
                    // At this point mainBitmap and originalBitmap are the same object;
                    // replaceMainBitmap checks for this before recycling.
                    originalBitmap = mainBitmap;
                    if (filteredBitmap != null) {
                        try {
                            filteredBitmap.recycle();
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                    // The background is a blurred version of the photo with lerp 1.0, which
                    // matches the starting blurAmount of 1.
                    filteredBitmap = CGENativeLibrary.filterImage_MultipleEffects(mainBitmap, "#unpack @blur lerp 1.0", 1.0f);
                    // The single-image background fragment is created here with the blurred bitmap
                    // for its preview.
                    backgroundFragment = BackgroundFragment.newInstance(filteredBitmap);
                    // Adds mutable copies so the pieces do not share bitmap objects with the
                    // fields: index 0 is the blurred background and index 1 is the photo.
                    pieceBitmaps.add(filteredBitmap.copy(filteredBitmap.getConfig(), true));
                    pieceBitmaps.add(mainBitmap.copy(mainBitmap.getConfig(), true));
                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                }
            } else {
                // Decode size for a collage: 6 or more images give 300, 4 or 5 give 500, otherwise
                // screenSize.x. Each image that fails to load is skipped with a stack trace.
                int size = screenSize.x;
                if (selectedImages.size() > 5) {
                    size = 300;
                } else if (selectedImages.size() > 3) {
                    size = 500;
                }
                for (int i = 0; i < selectedImages.size(); i++) {
                    try {
                        Bitmap bitmap = Glide.with(this)
                                .asBitmap()
                                .load(selectedImages.get(i).uri)
                                .submit(size, size)
                                .get();
                        pieceBitmaps.add(bitmap);
                    } catch (InterruptedException | ExecutionException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The number of bitmaps actually loaded, capped by puzzleLayout.getCellCount(). Failed loads
        // are skipped in the loop above, so this can be smaller than the image count.
        int loadedCount = Math.min(pieceBitmaps.size(), puzzleLayout.getCellCount());
        // Pieces are added on the UI thread, because the puzzle view can only be changed there.
        runOnUiThread(() -> setupPieces(loadedCount));
    }

    /**
     * Uses the first layout for the image count; without one the activity shows an error and
     * finishes.
     */
    private void setupPuzzleLayout() {
        puzzleLayout = findPuzzleLayout(selectedImages.size());
        if (puzzleLayout == null) {
            Log.e("CollageActivity", "Failed to get puzzle layout");
            Toast.makeText(this, R.string.toast_message_something_wrong, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Instances of d_2 are given the current shape padding and ratio before the puzzle view
        // uses them.
        if (puzzleLayout instanceof com.xiaopo.flying.puzzle.custom.d_2) {
            ((com.xiaopo.flying.puzzle.custom.d_2) puzzleLayout).setShapePadding(shapePadding);
            ((com.xiaopo.flying.puzzle.custom.d_2) puzzleLayout).setShapeRatio(shapeRatio);
        }

        // The divider lines are transparent on a white background, the selected piece gets black
        // lines and handle bars, and piece animations last 300 ms.
        puzzleView.setPuzzleLayout(puzzleLayout);
        puzzleView.setTouchEnable(true);
        puzzleView.setNeedDrawLine(true);
        puzzleView.setNeedDrawOuterLine(true);
        puzzleView.setPiecePadding(DEFAULT_PIECE_PADDING);
        puzzleView.setPieceRadian(0);
        puzzleView.setLineColor(getResources().getColor(android.R.color.transparent));
        puzzleView.setBackgroundColor(Color.WHITE);
        puzzleView.setSelectedLineColor(Color.BLACK);
        puzzleView.setHandleBarColor(Color.BLACK);
        puzzleView.setAnimateDuration(300);
        puzzleView.setOnPieceSelectedListener(this::onPieceSelected);

        loadPuzzleAsync();
    }

    /**
     * Takes the first entry from PuzzleUtils.getLayoutsByCount, or returns null when the list is
     * empty.
     */
    private PuzzleLayout findPuzzleLayout(int imageCount) {
        List<PuzzleLayout> layouts = PuzzleUtils.getLayoutsByCount(imageCount);
        if (layouts.isEmpty()) {
            Log.e("CollageActivity", "No puzzle layouts available for count: " + imageCount);
            return null;
        }
        return layouts.get(0);
    }

    /**
     * Adds one uri per image. A single image is added twice so that imageUris has one entry per
     * piece: image A gives [A, A], with index 0 for the background piece and index 1 for the
     * photo.
     */
    private void fillImageUris(List<Image> selectedImages) {
        if (selectedImages == null) {
            return;
        }
        for (int i = 0; i < selectedImages.size(); i++) {
            imageUris.add(selectedImages.get(i).uri);
        }
        if (imageUris.size() == 1) {
            imageUris.add(selectedImages.get(0).uri);
        }
    }

    /**
     * Runs only while the activity is started, because pieces are not set up after onStop. When
     * there are fewer bitmaps than puzzleLayout.getCellCount(), the bitmaps are reused in turn. For
     * example, 2 loaded bitmaps and 4 cells give indices 0, 1, 0, 1.
     */
    private void setupPieces(int loadedCount) {
        if (isStarted) {
            // With no bitmap loaded at all there is nothing to repeat, and the cells stay empty.
            if (loadedCount > 0 && pieceBitmaps.size() < puzzleLayout.getCellCount()) {
                for (int i = 0; i < puzzleLayout.getCellCount(); i++) {
                    puzzleView.addPiece(pieceBitmaps.get(i % loadedCount));
                }
            } else {
                // This branch also runs when nothing loaded (loadedCount 0), and then it passes
                // the empty list.
                puzzleView.addPieces(pieceBitmaps);
            }
            // The progress bar is hidden only in this started branch.
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the delete, zoom, flip and edit icons for stickers, and the listener that switches
     * tools when stickers are deleted, deselected or double tapped.
     */
    private void setupStickers() {
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this,
                com.xiaopo.flying.sticker.R.drawable.sticker_ic_close_white_18dp), 0);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this,
                com.xiaopo.flying.sticker.R.drawable.sticker_ic_scale_white_18dp), 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this,
                com.xiaopo.flying.sticker.R.drawable.sticker_ic_flip_white_18dp), 1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        BitmapStickerIcon editIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_edit), 2);
        // The edit icon acts on release. A text sticker opens the text editor, and a drawable
        // sticker clicks the tool bar's sticker button.
        editIcon.setIconEvent(new StickerIconEvent() {
            @Override
            public void onActionDown(StickerView stickerView, MotionEvent event) {

            }

            @Override
            public void onActionUp(StickerView stickerView, MotionEvent event) {
                Sticker sticker = stickerView.getCurrentSticker();
                if (sticker instanceof TextSticker) {
                    // Same as a double tap on text: the editor opens and puzzle touch is turned
                    // off, so gestures go to the sticker and not to the pieces.
                    editMode = ToolType.TEXT_TYPE;
                    textFragment = TextEditFragment.newInstance(new TextInfo(((TextSticker) sticker)));
                    showFragment(textFragment);
                    showToolLayout();
                    puzzleView.setTouchEnable(false);
                    puzzleView.clearHandling();
                    stickerView.setSelected(true);
                } else if (stickerView.getCurrentSticker() instanceof DrawableSticker) {
                    // editMode is reset first so that, if the click reaches onStickerSelected, its
                    // STICKER_TYPE check does not skip opening the sticker fragment.
                    editMode = ToolType.UNKNOWN;
                    toolsView.findViewById(R.id.sticker).performClick();
                    stickerView.setSelected(true);
                }
            }

            @Override
            public void onActionMove(StickerView stickerView, MotionEvent event) {

            }
        });

        // Four icons are attached; the sticker layer has a transparent background and stays
        // unlocked and constrained.
        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon, editIcon));
        stickerView.setBackgroundColor(Color.TRANSPARENT);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        stickerView.setDispatchToChild(false);
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                // Deleting a sticker or text while its tool is open returns to the main layout,
                // because onBackPressed only resets the layout at that level.
                if (editMode == ToolType.STICKER_TYPE || editMode == ToolType.TEXT_TYPE) {
                    onBackPressed();
                }
            }

            @Override
            public void onStickerDeselected() {
                // Only in sticker mode does deselecting close the tool; a text editor stays open.
                if (editMode == ToolType.STICKER_TYPE) {
                    onBackPressed();
                }
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                // A double tap on a drawable sticker only records sticker mode, while a text
                // sticker also opens its editor.
                if (sticker instanceof DrawableSticker) {
                    editMode = ToolType.STICKER_TYPE;
                } else if (sticker instanceof TextSticker) {
                    editMode = ToolType.TEXT_TYPE;
                    textFragment = TextEditFragment.newInstance(new TextInfo(((TextSticker) sticker)));
                    showFragment(textFragment);
                    showToolLayout();
                    puzzleView.setTouchEnable(false);
                    puzzleView.clearHandling();
                }
            }
        });
    }

    @NonNull
    private TextSticker createTextSticker() {
        TextSticker sticker = new TextSticker(CollageActivity.this);
        sticker.setText(getString(R.string.start_typing));
        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        sticker.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        sticker.setTypefaceStyle(Typeface.NORMAL);
        sticker.resizeText();
        return sticker;
    }

    /**
     * Hides the toolbar, moves the top panel below the screen and attaches the bottom tool panel
     * to the parent's bottom so it slides into view.
     */
    private void showToolLayout() {
        constraintSet.clone(rootLayout);
        findViewById(R.id.toolbar).setVisibility(View.GONE);
        constraintSet.clear(topPanel.getId(), ConstraintSet.BOTTOM);
        constraintSet.connect(topPanel.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        constraintSet.clear(bottomPanel.getId(), ConstraintSet.TOP);
        constraintSet.connect(bottomPanel.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        TransitionManager.beginDelayedTransition(rootLayout, createBoundsTransition());
        constraintSet.applyTo(rootLayout);
    }



    /**
     * Skips loading when the activity is finishing or destroyed, since download callbacks can
     * arrive after that; otherwise it loads the overlay from its local file.
     */
    private void showOverlayImage(Overlay overlay) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        String filePath = ImageFileUtils.getOverlayPath(this, overlay);
        Glide.with(this)
                .load(filePath)
                .into(overlayImageView);

    }

    /**
     * A 350 ms bounds change with an anticipate-overshoot curve, used for both panel layouts.
     */
    private static Transition createBoundsTransition() {
        Transition transition = new ChangeBounds();
        transition.setDuration(350L);
        transition.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
        return transition;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for text it cannot parse, such as a colour
     * without the leading '#'.
     */
    private void setPuzzleBackgroundColor(String colorStr) {
        puzzleView.setBackgroundColor(Color.parseColor(colorStr));
    }

    /**
     * Shape border colour and drawable only apply to TwentyThemeStraightLayout; with any other
     * layout these calls do nothing.
     */
    private void setShapeBorderColor(String colorStr) {
        if (puzzleLayout instanceof TwentyThemeStraightLayout) {
            puzzleView.setShapeBorderColor(Color.parseColor(colorStr));
            puzzleView.invalidate();
        }
    }

    private void setShapeBorderDrawable(Drawable drawable) {
        if (puzzleLayout instanceof TwentyThemeStraightLayout) {
            puzzleView.setShapeBorderBitmap(drawable);
            puzzleView.invalidate();
        }
    }

    private void setPuzzleBackgroundDrawable(Drawable drawable) {
        puzzleView.setBackground(drawable);
    }

    /**
     * Captures canvasLayout, which holds the puzzle, overlay and stickers, into an image. Every
     * path ends in postSaveReset so isSaving is cleared again.
     */
    private void saveCollage() {

        if (isSaving) {
            return;
        }
        isSaving = true;
        progressBar.setVisibility(View.VISIBLE);
        // Deselects the current sticker before the capture so its frame and icons are not drawn
        // into the saved image.
        stickerView.deselectCurrentSticker();
        // On success the saved path is shown and a share activity, loaded by class name, is
        // started. hasChanges is cleared only when that start succeeds.
        ImagePickCallback callback = new ImagePickCallback() {
            @Override
            public void onImagePicked(Uri uri) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(CollageActivity.this,
                        getString(R.string.toast_message_image_saved_at)
                                + UriPathResolver.getPath(CollageActivity.this, uri),
                        Toast.LENGTH_SHORT).show();
                try {
                    Intent intent = new Intent(CollageActivity.this, Class.forName("vn.dravatra.background.removebg.ShareActivity"));
                    intent.setData(uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                    hasChanges = false;
                } catch (ClassNotFoundException e) {
                    Toast.makeText(CollageActivity.this, R.string.toast_message_something_wrong, Toast.LENGTH_SHORT).show();
                }
                postSaveReset();
            }

            @Override
            public void onCancel() {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(CollageActivity.this, R.string.toast_message_something_wrong, Toast.LENGTH_SHORT).show();
                postSaveReset();
            }
        };

        // From Android 10 the image goes to the gallery through the content resolver; older
        // versions write to a new file path, and an empty path counts as a failure. Both save at
        // quality 100.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ImageFileUtils.saveViewToGallery(getContentResolver(), canvasLayout, 100, callback);
        } else {
            String filePath = ImageFileUtils.newImagePath();
            if (!TextUtils.isEmpty(filePath)) {
                ImageFileUtils.saveViewToFile(canvasLayout, filePath, 100, callback);
            } else {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(this, R.string.toast_message_something_wrong, Toast.LENGTH_SHORT).show();
                postSaveReset();
            }
        }
    }

    /**
     * isSaving is cleared 500 ms later on the main looper, so taps on save during that time are
     * still ignored.
     */
    private void postSaveReset() {
        new Handler(getMainLooper()).postDelayed(this::clearSavingFlag, 500);
    }

    private void clearSavingFlag() {
        isSaving = false;
    }

    /**
     * Fills the parallel name and typeface lists; a file such as "Sample.ttf" is listed as
     * "Sample" and loaded from "fonts/Sample.ttf".
     */
    private void loadFontsFromAssets() {
        final String[] fontArray = StickerAssets.listFontNames();
        if (fontArray == null) {
            return;
        }

        for (final String font : fontArray) {
            fontNames.add(font.substring(0, font.lastIndexOf('.')));
            fontTypefaces.add(Typeface.createFromAsset(getAssets(), "fonts/" + font));
        }
    }

    /**
     * Loads on a new thread because the Glide call in loadImageAtIndex blocks.
     */
    private void loadImageAtIndexAsync(int index) {
        new Thread(() -> loadImageAtIndex(index)).start();
    }

    /**
     * currentPosition is set before the render so the result callback knows which piece it belongs
     * to. The result goes to listRenderCallback, which continues with the next index. If a load
     * fails, isFiltering is reset and no further index is loaded.
     */
    private void loadImageAtIndex(int index) {
        try {
            Bitmap bitmap = Glide.with(this)
                    .asBitmap()
                    .load(imageUris.get(index))
                    .submit(screenSize.x, screenSize.x)
                    .get();
            currentPosition = index;
            filterGlView.setImageBitmap(bitmap);
            filterGlView.setFilterIntensity(filterIntensity);
            filterGlView.setFilterWithConfig(currentConfig);
            filterGlView.getResultBitmap(listRenderCallback);
            filterGlView.cancelPendingInputEvents();

        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            isFiltering = false;
        }

    }

    /**
     * The left, right and bottom insets go to the root and the top inset goes to the app bar; the
     * insets are returned unconsumed.
     */
    private static WindowInsetsCompat applyWindowInsets(View root, View appBar, View v, WindowInsetsCompat windowInsets) {
        Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        root.setPadding(systemBars.left, 0,
                systemBars.right, systemBars.bottom);
        appBar.setPadding(0, systemBars.top, 0, 0);
        return windowInsets;
    }

    /**
     * One empty config per selected image, which means no filter has been applied yet.
     */
    private void initFilterConfigs(List<Image> images) {
        if (images == null) {
            return;
        }
        for (int i = 0; i < images.size(); i++) {
            filterConfigs.add("");
        }
    }

    /**
     * Callers may be on a worker or GL thread, so the change is posted to the UI thread. A single
     * image replaces the photo and rebuilds its background; several images replace the selected
     * piece.
     */
    private void showBitmapOnUi(Bitmap bitmap) {
        if (isSingleImage) {
            runOnUiThread(() -> applySingleImageBitmap(bitmap));
        } else {
            runOnUiThread(() -> setHandlingPieceBitmap(bitmap));
        }
    }

    /**
     * Replaces the single-image photo piece at index 1 with a mutable copy of the given bitmap; an
     * already recycled input is ignored. The list update assumes two entries: [bg, old] after
     * remove(1) is [bg], and add makes it [bg, new].
     */
    private void replaceMainBitmap(Bitmap bitmap) {
        try {
            if (bitmap.isRecycled()) {
                return;
            }
            // The incoming bitmap, or the original that the blurred background is rebuilt from,
            // may be the same object as mainBitmap; only a bitmap no longer used is recycled.
            if (mainBitmap != null && mainBitmap != bitmap && mainBitmap != originalBitmap) {
                try {
                    mainBitmap.recycle();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            mainBitmap = bitmap.copy(bitmap.getConfig(), true);
            puzzleView.replace(mainBitmap, 1);
            puzzleView.refresh();
            pieceBitmaps.remove(1);
            pieceBitmaps.add(mainBitmap);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the bitmap with a transparent copy of itself, so it is true only when every pixel
     * is transparent; each call allocates a full-size copy.
     */
    private boolean isBitmapBlank(Bitmap bitmap) {
        Bitmap testBitmap = bitmap.copy(bitmap.getConfig(), true);
        testBitmap.eraseColor(Color.TRANSPARENT);
        return bitmap.sameAs(testBitmap);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pieces loaded while the activity is stopped are not added; see setupPieces.
        isStarted = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStarted = false;
    }

    /**
     * Sends each result to its loader by request code. 1001 comes from onEffectSelected and 1000
     * from onCropSelected; results that are not RESULT_OK or have no data are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CHANGE_PHOTO && resultCode == RESULT_OK && data != null) {
            loadChangedPhoto(data.getParcelableArrayListExtra("images"));
        } else if (requestCode == REQUEST_PICK_IMAGES && resultCode == RESULT_OK && data != null) {
            loadPickedImages(data.getParcelableArrayListExtra("images"));
        } else if (requestCode == REQUEST_REPLACE_IMAGE && resultCode == RESULT_OK && data != null) {
            loadReplacedImage(data.getParcelableArrayListExtra("images"));
        } else if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            Uri resultUri = data.getParcelableExtra("uri_key");
            // The returned filter config is stored before the image loads, so the stored config
            // matches the new effect image.
            setFilterConfig(data.getStringExtra("config_key"));
            applyEffectResult(resultUri);
        } else if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            loadImageFromUri(data.getData());
        }
    }

    /**
     * An empty result list is ignored; otherwise the first image is loaded on a worker thread.
     */
    private void loadChangedPhoto(ArrayList<Image> images) {
        if (images.size() > 0) {
            new Thread(() -> loadChangedPhotoBitmap(images)).start();
        }
    }

    /**
     * Runs on a worker thread. The decoded bitmap is also kept in pickedBitmap as a fallback if
     * rendering it with a filter gives a blank image.
     */
    private void loadChangedPhotoBitmap(ArrayList<Image> images) {
        try {
            Bitmap bitmap = Glide.with(this)
                    .asBitmap()
                    .load(images.get(0).uri)
                    .submit(screenSize.x, screenSize.x)
                    .get();
            pickedBitmap = bitmap;
            if (isSingleImage) {
                // The image is added once; fillImageUris lists it twice, for the two pieces.
                selectedImages.clear();
                selectedImages.add(images.get(0));
                imageUris.clear();
                fillImageUris(selectedImages);
                // With no stored filter the bitmap is shown directly; otherwise it is first
                // rendered with that image's filter and shown from singleRenderCallback.
                if (filterConfigs.get(0).isEmpty()) {
                    showBitmapOnUi(bitmap);
                } else {
                    filterGlView.setImageBitmap(bitmap);
                    filterGlView.setFilterIntensity(filterIntensity);
                    filterGlView.setFilterWithConfig(filterConfigs.get(0));
                    filterGlView.getResultBitmap(singleRenderCallback);
                }
            } else {
                // Replaces the image and uri at the selected piece's position; -1 means no piece
                // is selected and nothing changes. The bitmap is shown only if that position has a
                // loaded bitmap.
                int position = puzzleView.getHandlingPiecePosition();
                if (position >= 0) {
                    selectedImages.remove(position);
                    selectedImages.add(position, images.get(0));
                    imageUris.remove(position);
                    imageUris.add(position, images.get(0).uri);
                    if (position < pieceBitmaps.size()) {
                        if (filterConfigs.get(position).isEmpty()) {
                            showBitmapOnUi(bitmap);
                        } else {
                            filterGlView.setImageBitmap(bitmap);
                            filterGlView.setFilterIntensity(filterIntensity);
                            filterGlView.setFilterWithConfig(filterConfigs.get(position));
                            filterGlView.getResultBitmap(singleRenderCallback);
                        }
                    }
                }
            }
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used in single-image mode: the picked image becomes the blurred background, through
     * applyBitmapAndRefresh.
     */
    private void loadReplacedImage(ArrayList<Image> images) {
        new Thread(() -> loadPickedImageBitmap(images)).start();
    }

    private void loadPickedImageBitmap(ArrayList<Image> images) {
        try {
            Bitmap bitmap = Glide.with(this)
                    .asBitmap()
                    .load(images.get(0).uri)
                    .submit(screenSize.x, screenSize.x)
                    .get();
            runOnUiThread(() -> applyBitmapAndRefresh(bitmap));
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

    /**
     * The local screenSize shadows the field and holds the full display size, not the reduced
     * decode size, so backgrounds load at full width.
     */
    private void loadPickedImages(ArrayList<Image> images) {
        if (images.size() > 0) {
            Point screenSize = DisplayHelper.getInstance(this).getScreenSize();
            new Thread(() -> loadImageForDisplay(images, screenSize)).start();
        }
    }

    /**
     * A single image puts the picked bitmap into the background piece; a collage uses it as a
     * drawable behind the whole puzzle.
     */
    private void loadImageForDisplay(ArrayList<Image> images, Point screenSize) {
        try {
            if (isSingleImage) {
                Bitmap bitmap = Glide.with(this)
                        .asBitmap()
                        .load(images.get(0).uri)
                        .submit(screenSize.x, screenSize.x)
                        .get();
                runOnUiThread(() -> applyBitmapOnUi(bitmap));
            } else {
                Drawable drawable = Glide.with(this)
                        .asDrawable()
                        .load(images.get(0).uri)
                        .submit(screenSize.x, screenSize.x)
                        .get();
                runOnUiThread(() -> applyBackgroundDrawable(drawable));
            }
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }

    }

    private void applyBitmapOnUi(Bitmap bitmap) {
        applyOriginalBitmap(bitmap);
    }

    /**
     * Rebuilds the blurred background from the bitmap and then refreshes the background fragment.
     */
    private void applyBitmapAndRefresh(Bitmap bitmap) {
        applyOriginalBitmap(bitmap);
        backgroundFragment.refresh();
    }

    private void applyBackgroundDrawable(Drawable drawable) {
        setPuzzleBackgroundDrawable(drawable);
    }

    /**
     * Replaces whatever is in the bottom container; the commit runs later, not right away.
     */
    private void showFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_container, fragment);
        ft.commit();
    }

    /**
     * Type 1 is passed to the picker, and the request code decides whether the pick replaces the
     * single-image background or sets the collage background.
     */
    @Override
    public void openAlbumPicker() {
        Intent intent = new Intent(this, AlbumSelectActivity.class);
        intent.putExtra("type", 1);
        if (isSingleImage) {
            startActivityForResult(intent, REQUEST_REPLACE_IMAGE);
        } else {
            startActivityForResult(intent, REQUEST_PICK_IMAGES);
        }
    }

    @Override
    public void onRatioSelected() {
    }

    /**
     * Each tool selection follows this pattern: log the event, and unless the tool is already
     * open, mark a change, enter tool mode, set the bar's left image, show the tool fragment and
     * slide the panels. Choosing the open tool again only logs it.
     */
    @Override
    public void onBorderSelected() {
        logToolEvent("tool_border", "Tool Border");
        if (!editMode.matchesLabel(ToolType.BORDER_TYPE)) {
            hasChanges = true;
            prepareToolMode();
            bottomBar.setImgLeftVisible(false);
            showFragment(borderFragment);
            showToolLayout();
        }
    }

    @Override
    public void onZoomInSelected() {
        puzzleView.zoomIn();
    }

    @Override
    public void onZoomOutSelected() {
        puzzleView.zoomOut();
    }

    @Override
    public void onToTopSelected() {
    }

    @Override
    public void onOverlaySelected() {
        logToolEvent("tool_overlay", "Tool Overlay");
        if (!editMode.matchesLabel(ToolType.OVERLAY_TYPE)) {
            hasChanges = true;
            prepareToolMode();
            bottomBar.setImgLeftVisible(false);
            showFragment(overlayFragment);
            showToolLayout();
        }

    }

    @Override
    public void onBackgroundSelected() {
        logToolEvent("tool_background", "Tool Background");
        if (!editMode.matchesLabel(ToolType.BACKGROUND_TYPE)) {
            hasChanges = true;
            prepareToolMode();
            bottomBar.setImgLeftVisible(false);
            showFragment(backgroundFragment);
            showToolLayout();
        }
    }

    @Override
    public void onLayoutSelected() {
        logToolEvent("tool_layout", "Tool Layout");
        if (!editMode.matchesLabel(ToolType.LAYOUT_TYPE)) {
            hasChanges = true;
            prepareToolMode();
            bottomBar.setImgLeftVisible(false);
            // A new layout fragment is made each time, with the image count and the current layout
            // index.
            showFragment(LayoutFragment.newInstance(selectedImages.size(), selectedLayoutIndex));
            showToolLayout();
        }
    }

    @Override
    public void onStickerSelected() {
        logToolEvent("tool_sticker", "Tool Sticker");
        if (!editMode.matchesLabel(ToolType.STICKER_TYPE)) {
            hasChanges = true;
            prepareToolMode();
            // Sticker is the only tool that shows the bottom bar's left image.
            bottomBar.setImgLeftVisible(true);
            showFragment(stickerFragment);
            showToolLayout();
        }
    }

    @Override
    public void onFilterSelected() {
        logToolEvent("tool_filter_all", "Filter All");
        if (!editMode.matchesLabel(ToolType.FILTER_TYPE)) {
            hasChanges = true;
            prepareToolMode();
            bottomBar.setImgLeftVisible(false);
            showFragment(filterFragment);
            showToolLayout();
        }
    }

    /**
     * A new placeholder text sticker is created, its editor is shown, and the sticker is added to
     * the sticker layer.
     */
    @Override
    public void onTextSelected() {
        logToolEvent("tool_text", "Tool Text");
        if (!editMode.matchesLabel(ToolType.TEXT_TYPE)) {
            hasChanges = true;
            prepareToolMode();
            bottomBar.setImgLeftVisible(false);
            TextSticker textSticker = createTextSticker();
            textFragment = TextEditFragment.newInstance(new TextInfo(textSticker));
            showFragment(textFragment);
            showToolLayout();
            stickerView.addSticker(textSticker);
        }
    }

    /**
     * Leaving the filter tool by the right button also hides the overlay; then it exits like the
     * left button.
     */
    @Override
    public void onRightClicked() {
        if (editMode.matchesLabel(ToolType.FILTER_TYPE)) {
            overlayImageView.setImageAlpha(0);
        }
        onLeftClicked();
    }

    /**
     * Shared exit from any tool: back to the main layout, piece tools unlocked if they were open,
     * touch enabled and the current sticker deselected.
     */
    @Override
    public void onLeftClicked() {
        showMainLayout();
        if (editMode.matchesLabel(ToolType.TOOLS_TYPE)) {
            puzzleView.clearHandling();
            toolsAvailable = true;
        }
        editMode = ToolType.UNKNOWN;
        puzzleView.setTouchEnable(true);

        stickerView.deselectCurrentSticker();
    }

    /**
     * editMode is read from the tool view's current type, so it depends on the tool view reporting
     * the tapped tool. Puzzle touch is turned off while a tool is open.
     */
    private void prepareToolMode() {
        editMode = toolsView.getType();
        puzzleView.setTouchEnable(false);
        bottomBar.setTitle(editMode.getTitle(this));
    }

    private void logToolEvent(String name, String value) {
        trackEvent(name, value, ANALYTICS_EVENT);
    }

    /**
     * Crops the single image, or the image of the selected piece in a collage. The result comes
     * back with request code 1000 and is loaded by loadImageFromUri; with no valid image an error
     * is shown.
     */
    @Override
    public void onCropSelected() {
        Uri uri = null;
        if (isSingleImage) {
            uri = selectedImages.get(0).uri;
        } else {
            int position = puzzleView.getHandlingPiecePosition();
            if (position >= 0 && position < selectedImages.size()) {
                uri = selectedImages.get(position).uri;
            }
        }
        if (uri != null) {
            Intent intent = new Intent(this, CropActivity.class);
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, 1000);
        } else {
            Toast.makeText(this, R.string.toast_message_image_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Choosing the current layout again does nothing. A new layout reuses the already loaded
     * bitmaps, because pieceBitmaps is not null when loadPuzzleAsync runs.
     */
    @Override
    public void onLayoutSelected(PuzzleLayout puzzleLayout, int newCount, int index) {
        if (puzzleLayout != this.puzzleLayout) {
            // Custom layouts are created fresh for the chosen theme and given the current shape
            // padding and ratio before use.
            if (puzzleLayout instanceof com.xiaopo.flying.puzzle.custom.d_2) {
                this.puzzleLayout = PuzzleUtils.createCustomLayout(puzzleLayout.getTheme());
                ((com.xiaopo.flying.puzzle.custom.d_2) this.puzzleLayout).setShapePadding(shapePadding);
                ((com.xiaopo.flying.puzzle.custom.d_2) this.puzzleLayout).setShapeRatio(shapeRatio);
            } else {
                this.puzzleLayout = puzzleLayout;
            }
            selectedLayoutIndex = index;
            puzzleView.setPuzzleLayout(this.puzzleLayout);
            loadPuzzleAsync();
        }
    }

    /**
     * Starts the filter run again from index 0 with the current config at the new strength.
     */
    @Override
    public void onFilterIntensityChanged(float intensity) {
        filterIntensity = intensity;
        progressBar.setVisibility(View.VISIBLE);
        loadImageAtIndexAsync(0);
    }

    /**
     * Rebuilds the blurred background from the current photo and refreshes the background
     * fragment.
     */
    @Override
    public void onPreviewReset() {
        applyBitmapAndRefresh(mainBitmap);
    }

    @Override
    public void onChangePhotoSelected() {
        Intent intent = new Intent(this, AlbumSelectActivity.class);
        intent.putExtra("type", 1);
        startActivityForResult(intent, REQUEST_CHANGE_PHOTO);
    }

    /**
     * The amount is stored for later rebuilds, piece 0 is blurred again from originalBitmap, and
     * the fragment preview is rebuilt from mainBitmap.
     */
    @Override
    public void onBlurChanged(float intensity) {
        blurAmount = intensity;
        applyBlurAmount(intensity);
        updateBackgroundPreview();
    }

    /**
     * A single image flips the photo bitmap and replaces piece 1; a collage flips the selected
     * piece inside the view.
     */
    @Override
    public void onFlipHorSelected() {
        if (isSingleImage) {
            replaceMainBitmap(BitmapUtils.flipHorizontal(mainBitmap));
        } else {
            puzzleView.flipHorizontally();
        }
    }

    @Override
    public void onFlipVerSelected() {
        if (isSingleImage) {
            replaceMainBitmap(BitmapUtils.flipVertical(mainBitmap));
        } else {
            puzzleView.flipVertically();
        }
    }

    @Override
    public void onRotateSelected() {
        puzzleView.rotate(90);
    }

    @Override
    public void onPiecePaddingChanged(int padding) {
        // Padding changes apply only while the border tool is open, and corner radius changes only
        // while the corner tool is open.
        if (editMode.matchesLabel(ToolType.BORDER_TYPE)) {
            puzzleView.setPiecePadding(padding);
        }
    }

    @Override
    public void onCornerRadiusChanged(int radius) {
        if (editMode.matchesLabel(ToolType.CORNER_TYPE)) {
            puzzleView.setPieceRadian(radius);
        }
    }

    /**
     * Unlike the other tools, this one leaves the bottom bar's left image as the last tool set it.
     */
    @Override
    public void onCornerSelected() {
        logToolEvent("tool_corner", "Tool Corner");
        if (!editMode.matchesLabel(ToolType.CORNER_TYPE)) {
            hasChanges = true;
            prepareToolMode();
            showFragment(cornerFragment);
            showToolLayout();
        }
    }

    @Override
    public void onShapeColorSelected() {
        logToolEvent("tool_shape_color", "Tool Shape color");
        if (!editMode.matchesLabel(ToolType.SHAPE_COLOR_TYPE)) {
            hasChanges = true;
            prepareToolMode();
            bottomBar.setImgLeftVisible(false);
            showFragment(shapeColorFragment);
            showToolLayout();
        }
    }

    @Override
    public void openShapeColorPicker() {
        // The chosen colour's alpha is masked off, so 0xFF336699 becomes "#336699", which
        // parseColor reads as opaque; it is then used for the shape border and the background.
        ColorPickerDialogBuilder.with(this)
                .setTitle(R.string.pick_color)
                .initialColor(Color.WHITE)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setPositiveButton(R.string.select, (dialog, selectedColor, allColors) -> {
                    String colorStr = String.format("#%06X", 0xffffff & selectedColor);
                    onColorSelected(colorStr);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.cancel();
                })
                .build()
                .show();
    }

    /**
     * Sets both the shape border colour, which applies only to TwentyThemeStraightLayout, and the
     * puzzle background colour.
     */
    @Override
    public void onColorSelected(String colorCode) {
        setShapeBorderColor(colorCode);
        setPuzzleBackgroundColor(colorCode);
    }

    @Override
    public void openCustomColorPicker() {
        // Same picker as the shape colour, but the colour goes only to setBackgroundColorValue.
        ColorPickerDialogBuilder.with(this)
                .setTitle(R.string.pick_color)
                .initialColor(Color.WHITE)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setPositiveButton(R.string.select, (dialog, selectedColor, allColors) -> {
                    String colorStr = String.format("#%06X", 0xffffff & selectedColor);
                    setBackgroundColorValue(colorStr);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.cancel();
                })
                .build()
                .show();
    }

    /**
     * A single image gets a solid-colour bitmap as its background piece and the fragment's
     * selection is cleared; a collage gets the colour behind the puzzle.
     */
    @Override
    public void setBackgroundColorValue(String colorStr) {
        if (isSingleImage) {
            setSolidBackgroundColor(colorStr);
            backgroundFragment.resetSelection();
        } else {
            setPuzzleBackgroundColor(colorStr);
        }
    }

    /**
     * A downloaded background is applied at once; otherwise it is downloaded with the loading
     * dialog. Each download callback returns early once the activity is finishing or destroyed.
     */
    @Override
    public void onBackgroundSelected(Background background) {
        if (ImageFileUtils.isBackgroundDownloaded(this, background)) {
            applyBackgroundItem(background);
        } else {
            ImageFileUtils.downloadBackground(this, background, new DownloadListener() {
                @Override
                public void onStart() {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    loadingDialog.show();
                    loadingDialog.loadImageUrl(background.getThumb());
                }

                @Override
                public void onProgress(int progress) {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    loadingDialog.updateProgress(progress);
                }

                @Override
                public void onSuccess() {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    loadingDialog.showSuccess();
                    // After a download the background is applied and also marked as selected in
                    // the fragment.
                    applyBackgroundItem(background);
                    backgroundFragment.selectBackground(background);
                }

                @Override
                public void onFailure(boolean needShowError, String message) {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    if (needShowError) {
                        Toast.makeText(CollageActivity.this, R.string.toast_message_image_fail, Toast.LENGTH_SHORT).show();
                    }
                    loadingDialog.showNetworkError();
                }
            });
        }
    }

    /**
     * A single image decodes the file, scales it to a square as wide as the display and blurs it
     * into piece 0; a collage uses the file as a drawable behind the puzzle.
     */
    private void applyBackgroundItem(Background background) {
        if (isSingleImage) {
            Point size = DisplayHelper.getInstance(this).getScreenSize();
            Bitmap backgroundBitmap = BitmapFactory.decodeFile(ImageFileUtils.getBackgroundPath(this, background));
            applyOriginalBitmap(Bitmap.createScaledBitmap(backgroundBitmap, size.x, size.x, false));
            backgroundFragment.refresh();
        } else {
            setPuzzleBackgroundDrawable(Drawable.createFromPath(ImageFileUtils.getBackgroundPath(this, background)));
        }
    }

    @Override
    public void onStickerPicked(StickerIcon stickerIcon) {
        // Stickers bundled in assets need no download.
        if (stickerIcon.isFromAssets() || ImageFileUtils.isStickerDownloaded(this, stickerIcon)) {
            addStickerIcon(stickerIcon);
        } else {
            ImageFileUtils.downloadSticker(this, stickerIcon, new DownloadListener() {
                @Override
                public void onStart() {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    loadingDialog.show();
                    loadingDialog.loadImageUrl(stickerIcon.getThumb());
                }

                @Override
                public void onProgress(int progress) {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    loadingDialog.updateProgress(progress);
                }

                @Override
                public void onSuccess() {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    loadingDialog.showSuccess();
                    addStickerIcon(stickerIcon);
                }

                @Override
                public void onFailure(boolean needShowError, String message) {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    if (needShowError) {
                        Toast.makeText(CollageActivity.this, R.string.toast_message_image_fail, Toast.LENGTH_SHORT).show();
                    }
                    loadingDialog.showNetworkError();
                }
            });
        }
    }

    /**
     * Asset stickers are read from a stream that try-with-resources closes; other stickers load
     * from their local file. A sticker is added only if one was created.
     */
    private void addStickerIcon(StickerIcon stickerIcon) {
        DrawableSticker sticker = null;
        if (stickerIcon.isFromAssets()) {
            try (InputStream in = getAssets().open(stickerIcon.getFull())) {
                Drawable drawable = Drawable.createFromStream(in, null);
                sticker = new DrawableSticker(drawable);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            sticker = new DrawableSticker(Drawable.createFromPath(ImageFileUtils.getStickerPath(this, stickerIcon)));
        }
        if (sticker != null) {
            stickerView.addSticker(sticker);
        }
    }

    @Override
    public void onOverlayAlphaChanged(int progress) {
        // The slider's progress is used directly as the overlay's image alpha, where 0 is
        // invisible.
        overlayImageView.setImageAlpha(progress);
    }

    @Override
    public void onOverlayApplied(Overlay overlay) {
        // Same download flow as backgrounds; after a download the overlay is shown and the
        // fragment refreshes it.
        if (ImageFileUtils.isOverlayDownloaded(this, overlay)) {
            showOverlayImage(overlay);
        } else {
            ImageFileUtils.downloadOverlay(this, overlay, new DownloadListener() {
                @Override
                public void onStart() {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    loadingDialog.show();
                    loadingDialog.loadImageUrl(overlay.getThumb());
                }

                @Override
                public void onProgress(int progress) {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    loadingDialog.updateProgress(progress);
                }

                @Override
                public void onSuccess() {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    loadingDialog.showSuccess();
                    showOverlayImage(overlay);
                    overlayFragment.refreshOverlay(overlay);
                }

                @Override
                public void onFailure(boolean needShowError, String message) {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    if (needShowError) {
                        Toast.makeText(CollageActivity.this, R.string.toast_message_image_fail, Toast.LENGTH_SHORT).show();
                    }
                    loadingDialog.showNetworkError();
                }
            });
        }
    }

    @Override
    public void onInputTextChanged(String newText) {
        // Only the current text sticker is edited; the view is invalidated before and after
        // resizeText so it shows the new text at the new size.
        Sticker currentSticker = stickerView.getCurrentSticker();
        if (currentSticker == null) {
            return;
        }
        if (!(currentSticker instanceof TextSticker)) {
            return;
        }
        TextSticker textSticker = ((TextSticker) currentSticker);
        textSticker.setText(newText);
        stickerView.invalidate();
        textSticker.resizeText();
        stickerView.invalidate();
    }

    /**
     * Does nothing unless a text sticker is current. The chosen font is applied only on the
     * positive button and only if one was selected.
     */
    @Override
    public void openFontPicker() {
        if (!(stickerView.getCurrentSticker() instanceof TextSticker)) {
            return;
        }

        final TextSticker sticker = (TextSticker) stickerView.getCurrentSticker();
        if (!fontsLoaded) {
            loadFontsFromAssets();
            fontsLoaded = true;
        }
        FontPickerDialog fontPickerDialog = new FontPickerDialog(this);
        fontPickerDialog.setTitle(R.string.pick_font);
        fontPickerDialog.setFonts(fontNames, fontTypefaces)
                .setOnFontSelectedListener(typeface -> {

                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                })
                .setPositiveButton(R.string.select, (dialog, which) -> {
                    final Typeface chosen = fontPickerDialog.getSelectedTypeface();
                    if (chosen == null) {
                        return;
                    }
                    sticker.setTypeface(chosen);
                    stickerView.invalidate();
                });

        fontPickerDialog.create()
                .show();
    }

    /**
     * The picker opens on the sticker's text colour, and the chosen colour also goes to the text
     * fragment when it is attached.
     */
    @Override
    public void openTextColorPicker() {
        if (!(stickerView.getCurrentSticker() instanceof TextSticker)) {
            return;
        }

        final TextSticker sticker = (TextSticker) stickerView.getCurrentSticker();
        int textColor = sticker.getTextColor();

        // An unset colour of 0 would open the picker on transparent, so opaque white is used
        // instead.
        if (textColor == 0) {
            textColor = Color.WHITE;
        }

        ColorPickerDialogBuilder.with(this)
                .setTitle(R.string.pick_color)
                .initialColor(textColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setPositiveButton(R.string.select, (dialog, selectedColor, allColors) -> {
                    sticker.setTextColor(selectedColor);
                    stickerView.invalidate();
                    if (textFragment != null && textFragment.isAdded()) {
                        textFragment.setTextColor(selectedColor);
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {

                })
                .build()
                .show();
    }

    /**
     * The picker opens on the sticker's current background colour, and the chosen colour also goes
     * to the text fragment.
     */
    @Override
    public void openBackgroundColorPicker() {
        if (!(stickerView.getCurrentSticker() instanceof TextSticker)) {
            return;
        }

        final TextSticker sticker = (TextSticker) stickerView.getCurrentSticker();
        if (sticker == null) {
            return;
        }

        int backgroundColor = sticker.getBackgroundColor();

        ColorPickerDialogBuilder.with(this)
                .setTitle(R.string.pick_color)
                .initialColor(backgroundColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setPositiveButton(R.string.select, (dialog, selectedColor, allColors) -> {
                    sticker.setBackgroundColor(selectedColor);
                    stickerView.invalidate();
                    textFragment.setBackgroundColor(selectedColor);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {

                })
                .build()
                .show();
    }

    /**
     * Text changes are followed by resizeText so the sticker's bounds fit the new layout.
     */
    @Override
    public void onAlignmentChanged(Layout.Alignment alignment) {
        if (!(stickerView.getCurrentSticker() instanceof TextSticker)) {
            return;
        }

        final TextSticker sticker = (TextSticker) stickerView.getCurrentSticker();
        sticker.setTextAlign(alignment);
        sticker.resizeText();

        stickerView.invalidate();
    }

    /**
     * XOR toggles the flag, so pressing twice restores the text; the same holds for strike-through
     * and bold.
     */
    @Override
    public void onUnderlineChanged() {
        if (!(stickerView.getCurrentSticker() instanceof TextSticker)) {
            return;
        }

        final TextSticker sticker = (TextSticker) stickerView.getCurrentSticker();
        sticker.setPaintFlags(sticker.getPaintFlags() ^ Paint.UNDERLINE_TEXT_FLAG);
        sticker.resizeText();

        stickerView.invalidate();
    }

    @Override
    public void onStrikeThroughChanged() {
        if (!(stickerView.getCurrentSticker() instanceof TextSticker)) {
            return;
        }

        final TextSticker sticker = (TextSticker) stickerView.getCurrentSticker();
        sticker.setPaintFlags(sticker.getPaintFlags() ^ Paint.STRIKE_THRU_TEXT_FLAG);
        sticker.resizeText();

        stickerView.invalidate();
    }

    @Override
    public void onBoldChanged() {
        if (!(stickerView.getCurrentSticker() instanceof TextSticker)) {
            return;
        }

        final TextSticker sticker = (TextSticker) stickerView.getCurrentSticker();
        sticker.setPaintFlags(sticker.getPaintFlags() ^ Paint.FAKE_BOLD_TEXT_FLAG);
        sticker.resizeText();

        stickerView.invalidate();
    }

    /**
     * XOR toggles italic in the style: NORMAL (0) gives ITALIC (2), BOLD (1) gives BOLD_ITALIC
     * (3), and pressing again clears it.
     */
    @Override
    public void onItalicChanged() {
        if (!(stickerView.getCurrentSticker() instanceof TextSticker)) {
            return;
        }

        final TextSticker sticker = (TextSticker) stickerView.getCurrentSticker();
        sticker.setTypefaceStyle(sticker.getTypefaceStyle() ^ Typeface.ITALIC);
        sticker.resizeText();

        stickerView.invalidate();
    }

    /**
     * Starts another placeholder text sticker with a new editor fragment and adds it to the layer.
     */
    @Override
    public void onConfirm() {
        TextSticker textSticker = createTextSticker();
        textFragment = TextEditFragment.newInstance(new TextInfo(textSticker));
        showFragment(textFragment);

        stickerView.addSticker(textSticker);
    }

    /**
     * Sends the selected piece's uri to the effect screen with request code 1001. With no valid
     * selection the index lookup throws, the exception is caught and nothing is started.
     */
    @Override
    public void onEffectSelected() {
        try {
            int position = puzzleView.getHandlingPiecePosition();
            Uri imageUri = imageUris.get(position);
            Intent intent = new Intent(this, EffectActivity.class);
            intent.setData(imageUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, 1001);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHide() {
        overlayImageView.setImageAlpha(0);
    }

    /**
     * Handles the crop result; a null uri only shows an error.
     */
    private void loadImageFromUri(Uri resultUri) {
        if (resultUri == null) {
            Toast.makeText(this, R.string.toast_message_load_image_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        new Thread(() -> loadUriImage(resultUri)).start();
    }

    /**
     * Runs on a worker thread and keeps the bitmap in pickedBitmap as the fallback for blank
     * filter output; load errors are shown on the UI thread.
     */
    private void loadUriImage(Uri resultUri) {
        try {
            Bitmap bitmap = Glide.with(this)
                    .asBitmap()
                    .load(resultUri)
                    .submit(screenSize.x, screenSize.x)
                    .get();
            pickedBitmap = bitmap;
            runOnUiThread(() -> applyLoadedImage(bitmap, resultUri));
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            runOnUiThread(() -> Toast.makeText(this, R.string.toast_message_load_image_fail, Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * A single image updates the photo's uri at index 1 but reads the filter at index 0. A collage
     * updates the selected position only if a bitmap is loaded there.
     */
    private void applyLoadedImage(Bitmap bitmap, Uri resultUri) {
        if (isSingleImage) {
            imageUris.remove(1);
            imageUris.add(1, resultUri);
            if (filterConfigs.get(0).isEmpty()) {
                showBitmapOnUi(bitmap);
            } else {
                filterGlView.setImageBitmap(bitmap);
                filterGlView.setFilterIntensity(filterIntensity);
                filterGlView.setFilterWithConfig(filterConfigs.get(0));
                filterGlView.getResultBitmap(singleRenderCallback);
            }
        } else {
            int position = puzzleView.getHandlingPiecePosition();
            if (position >= 0 && position < pieceBitmaps.size()) {
                imageUris.remove(position);
                imageUris.add(position, resultUri);
                if (filterConfigs.get(position).isEmpty()) {
                    showBitmapOnUi(bitmap);
                } else {
                    filterGlView.setImageBitmap(bitmap);
                    filterGlView.setFilterIntensity(filterIntensity);
                    filterGlView.setFilterWithConfig(filterConfigs.get(position));
                    filterGlView.getResultBitmap(singleRenderCallback);
                }
            }
        }
    }

    /**
     * A single image resets the list to one config. A collage replaces the config at the selected
     * piece's position.
     */
    private void setFilterConfig(String config) {
        if (isSingleImage) {
            filterConfigs.clear();
            filterConfigs.add(config);
        } else {
            int position = puzzleView.getHandlingPiecePosition();
            filterConfigs.remove(position);
            filterConfigs.add(position, config);
        }
    }

    /**
     * Ignored while a filter run is in progress. Filters without a bitmap name apply at once; the
     * others need their downloaded file first.
     */
    public void onFilterSelected(FilterItem filterItem, int position) {
        if (isFiltering) {
            return;
        }
        if (TextUtils.isEmpty(filterItem.getNameBitmap())) {
            applyFilter(filterItem, position);
        } else {
            if (ImageFileUtils.isFilterDownloaded(this, filterItem)) {
                applyFilter(filterItem, position);
            } else {
                ImageFileUtils.downloadFilter(this, filterItem, new DownloadListener() {
                    @Override
                    public void onStart() {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        loadingDialog.show();
                        loadingDialog.loadImageUrl(filterItem.getThumbnail());
                    }

                    @Override
                    public void onProgress(int progress) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        loadingDialog.updateProgress(progress);
                    }

                    @Override
                    public void onSuccess() {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        loadingDialog.showSuccess();
                        filterFragment.onFilterDownloaded(position);
                        applyFilter(filterItem, position);
                    }

                    @Override
                    public void onFailure(boolean needShowError, String message) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        if (needShowError) {
                            Toast.makeText(CollageActivity.this, R.string.toast_message_image_fail, Toast.LENGTH_SHORT).show();
                        }
                        loadingDialog.showNetworkError();
                    }
                });
            }
        }
    }

    private void applyFilter(FilterItem filterItem, int position) {
        if (filterFragment.isAdded()) {
            filterFragment.selectFilter(position);
        }
        if (TextUtils.isEmpty(filterItem.getNameBitmap())) {
            currentConfig = filterItem.getConfig();
        } else {
            currentConfig = "@adjust lut " + filterItem.getNameBitmap();
        }
        filterConfigs.clear();
        for (int i = 0; i < imageUris.size(); i++) {
            filterConfigs.add(currentConfig);
        }

        isFiltering = true;
        progressBar.setVisibility(View.VISIBLE);

        // Filters every image in turn, starting with the first one
        loadImageAtIndexAsync(0);
    }

    @Override
    public void onFilterClicked(FilterAdapter adapter, FilterItem filterItem, int position, View view) {
        onFilterSelected(filterItem, position);
    }

    /**
     * Called when the GL view delivers a result; the work is posted to the UI thread.
     */
    private void onListFilterRendered(Bitmap resultBitmap) {
        runOnUiThread(() -> applyRenderedFilter(resultBitmap));
    }

    /**
     * A collage replaces the piece at currentPosition; a single image puts each result in the
     * photo piece. The run stops at the last uri: with three images it renders 0, then 1, then 2,
     * and then hides the progress bar.
     */
    private void applyRenderedFilter(Bitmap resultBitmap) {
        if (isSingleImage) {
            if (resultBitmap != null) {
                replaceMainBitmap(resultBitmap);
            }
        } else {
            if (currentPosition >= 0 && currentPosition < pieceBitmaps.size() && resultBitmap != null) {
                pieceBitmaps.remove(currentPosition);
                pieceBitmaps.add(currentPosition, resultBitmap);
                puzzleView.replace(resultBitmap, currentPosition);
                puzzleView.refresh();
                puzzleView.requestLayout();
            }
        }
        if (currentPosition == imageUris.size() - 1) {
            progressBar.setVisibility(View.GONE);
            isFiltering = false;
        } else {
            loadImageAtIndexAsync(currentPosition + 1);
        }
    }

    /**
     * Null results are ignored. A blank result shows the unfiltered bitmap if one is kept and
     * shows an error.
     */
    private void onSingleFilterRendered(Bitmap resultBitmap) {
        if (resultBitmap != null) {
            if (isBitmapBlank(resultBitmap)) {
                // The filter produced an empty image; fall back to the unfiltered one
                if (pickedBitmap != null) {
                    showBitmapOnUi(pickedBitmap);
                }
                runOnUiThread(() -> showFilterError());
            } else {
                showBitmapOnUi(resultBitmap);
            }
        }
    }

    private void showFilterError() {
        Toast.makeText(this, R.string.toast_message_image_error, Toast.LENGTH_SHORT).show();

    }

    /**
     * Opens the per-piece tools only when they are not already open. In single-image mode the
     * background piece at position 0 never opens them.
     */
    private void onPieceSelected(PuzzlePiece piece, int position) {
        if (toolsAvailable) {
            if (isSingleImage && position == 0) {
                return;
            }
            toolsAvailable = false;
            editMode = ToolType.TOOLS_TYPE;
            bottomBar.setTitle(editMode.getTitle(this));
            showFragment(toolsFragment);
            showToolLayout();
            hasChanges = true;
        }
    }

    /**
     * Blur strength used each time the single-image background is rebuilt; 1 matches the starting
     * blur in loadPieceBitmaps.
     */
    private float blurAmount = 1f;

    private void updateBackgroundPreview() {
        // The preview is built from mainBitmap with the current blur amount and is passed only
        // to the fragment.
        Bitmap result = CGENativeLibrary.filterImage_MultipleEffects(mainBitmap, "#unpack @blur lerp " + blurAmount, 1.0f);
        backgroundFragment.setPreviewBitmap(result);
    }

    /**
     * Keeps the bitmap as the source for later blur changes, blurs it with the current amount and
     * puts the result in piece 0 and at index 0 of pieceBitmaps.
     */
    private void applyOriginalBitmap(Bitmap bitmap) {
        originalBitmap = bitmap;
        filteredBitmap = CGENativeLibrary.filterImage_MultipleEffects(originalBitmap, "#unpack @blur lerp " + blurAmount, 1.0f);
        puzzleView.replace(filteredBitmap, 0);
        puzzleView.refresh();
        pieceBitmaps.remove(0);
        pieceBitmaps.add(0, filteredBitmap);
    }

    /**
     * A null result uri only shows an error; otherwise the effect image loads on a worker thread.
     */
    private void applyEffectResult(Uri resultUri) {
        if (resultUri == null) {
            Toast.makeText(this, R.string.toast_message_image_error, Toast.LENGTH_SHORT).show();
            return;
        }
        new Thread(() -> loadEffectImage(resultUri)).start();
    }

    /**
     * Glide's blocking get() runs here, off the UI thread, and the piece is updated on the UI
     * thread.
     */
    private void loadEffectImage(Uri resultUri) {
        try {
            Bitmap bitmap = Glide.with(this)
                    .asBitmap()
                    .load(resultUri)
                    .submit(screenSize.x, screenSize.x)
                    .get();
            runOnUiThread(() -> setPieceImage(bitmap, resultUri));
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            runOnUiThread(() -> Toast.makeText(this, R.string.toast_message_load_image_fail, Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * A single image replaces the photo and its uri at index 1. A collage replaces the selected
     * piece's bitmap and uri, passing the path of the new image to the view.
     */
    private void setPieceImage(Bitmap bitmap, Uri resultUri) {
        if (isSingleImage) {
            replaceMainBitmap(bitmap);
            imageUris.remove(1);
            imageUris.add(1, resultUri);
        } else {
            int position = puzzleView.getHandlingPiecePosition();
            if (position >= 0 && position < pieceBitmaps.size()) {
                pieceBitmaps.remove(position);
                pieceBitmaps.add(position, bitmap);
                puzzleView.replace(bitmap, UriPathResolver.getPath(this, resultUri));
                imageUris.remove(position);
                imageUris.add(position, resultUri);
            }
        }
    }

    /**
     * Expects a selected piece. The new bitmap keeps that piece's existing path.
     */
    private void setHandlingPieceBitmap(Bitmap bitmap) {
        int position = puzzleView.getHandlingPiecePosition();
        pieceBitmaps.remove(position);
        pieceBitmaps.add(position, bitmap);
        puzzleView.replace(bitmap, puzzleView.getHandlingPiece().getPath());
    }

    /**
     * Replaces the photo with a copy, rebuilds the background from the incoming bitmap, and then
     * builds another blur from the new mainBitmap for a new background fragment.
     */
    private void applySingleImageBitmap(Bitmap bitmap) {
        replaceMainBitmap(bitmap);

        applyOriginalBitmap(bitmap);

        filteredBitmap = CGENativeLibrary.filterImage_MultipleEffects(mainBitmap, "#unpack @blur lerp " + blurAmount, 1.0f);
        if (filteredBitmap != null) {
            backgroundFragment = BackgroundFragment.newInstance(filteredBitmap);
        }
    }

    private void setupSeekBars() {
        // Starting positions are set before the listeners are attached, so they do not mark a
        // change. The ratio starts at 70, and the padding at (int) (10 / 30 * 100) = 33.
        ratioSeekBar.setProgress((int) (DEFAULT_SHAPE_RATIO * 100));
        ratioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The ratio is progress divided by the bar's maximum; with a maximum of 100,
                // progress 35 gives 0.35.
                shapeRatio = i * 1.0f / seekBar.getMax();
                applyPuzzleRatio(shapeRatio);
                hasChanges = true;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        paddingSeekBar.setProgress((int) (shapePadding / MAX_SHAPE_PADDING * 100));
        paddingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress is scaled onto 0..30: progress 33 gives 33 / 100 * 30 = 9.9.
                shapePadding = i * 1.0f / 100f * MAX_SHAPE_PADDING;
                puzzleView.setShapePadding(shapePadding);
                hasChanges = true;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Only TwentyThemeStraightLayout takes a ratio; its shape is recomputed before the view
     * refreshes.
     */
    private void applyPuzzleRatio(float ratio) {
        if (puzzleLayout instanceof TwentyThemeStraightLayout) {
            ((TwentyThemeStraightLayout) puzzleLayout).setShapeRatio(ratio);
            ((TwentyThemeStraightLayout) puzzleLayout).updateShape();
            puzzleView.refresh();
        }
    }

    /**
     * Blurs originalBitmap with the given amount and puts the result in piece 0 and at index 0 of
     * pieceBitmaps.
     */
    private void applyBlurAmount(float intensity) {
        filteredBitmap = CGENativeLibrary.filterImage_MultipleEffects(originalBitmap, "#unpack @blur lerp " + intensity, 1.0f);
        puzzleView.replace(filteredBitmap, 0);
        puzzleView.invalidate();
        pieceBitmaps.remove(0);
        pieceBitmaps.add(0, filteredBitmap);
    }

    /**
     * Fills a square ARGB_8888 bitmap as wide as the full display with the colour and uses it as
     * the background piece.
     */
    private void setSolidBackgroundColor(String colorStr) {
        Point size = DisplayHelper.getInstance(this).getScreenSize();
        filteredBitmap = Bitmap.createBitmap(size.x, size.x, Bitmap.Config.ARGB_8888);
        filteredBitmap.eraseColor(Color.parseColor(colorStr));
        puzzleView.replace(filteredBitmap, 0);
        puzzleView.refresh();
        pieceBitmaps.remove(0);
        pieceBitmaps.add(0, filteredBitmap);
    }
}
