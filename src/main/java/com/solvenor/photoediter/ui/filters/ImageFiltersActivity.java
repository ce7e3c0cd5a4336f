/*
 * Shows a decoded photo and lets the user try a horizontal strip of GPU filter effects on it. Then
 * the user can save, share or pass the result on to other screens. An off-screen, fully
 * transparent processing view renders the source image through the one effect currently attached.
 * Each pick or export asks the pipeline to capture the next rendered frame. The captured bitmap
 * arrives in a callback, which stores it and posts any UI work back with runOnUiThread. onCreate
 * must build the filter list before loading the image, because both the loader and the options
 * panel read item 0.
 */
package com.solvenor.photoediter.ui.filters;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lanbenix.adsmodule.AdManager;
import com.solvenor.catcamera.frame.FramesActivity;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.solvenor.photoediter.R;
import com.solvenor.photoediter.common.BaseActivity;
import com.solvenor.photoediter.common.ItemClickListener;
import com.solvenor.photoediter.effects.EffectParameter;
import com.solvenor.photoediter.effects.FilterEffect01;
import com.solvenor.photoediter.effects.FilterEffect02;
import com.solvenor.photoediter.effects.FilterEffect03;
import com.solvenor.photoediter.effects.FilterEffect04;
import com.solvenor.photoediter.effects.FilterEffect05;
import com.solvenor.photoediter.effects.FilterEffect06;
import com.solvenor.photoediter.effects.FilterEffect07;
import com.solvenor.photoediter.effects.FilterEffect08;
import com.solvenor.photoediter.effects.FilterEffect09;
import com.solvenor.photoediter.effects.FilterEffect10;
import com.solvenor.photoediter.effects.FilterEffect11;
import com.solvenor.photoediter.effects.FilterEffect12;
import com.solvenor.photoediter.effects.FilterEffect13;
import com.solvenor.photoediter.effects.FilterEffect14;
import com.solvenor.photoediter.effects.FilterEffect15;
import com.solvenor.photoediter.effects.FilterEffect16;
import com.solvenor.photoediter.effects.FilterEffect17;
import com.solvenor.photoediter.effects.FilterEffect18;
import com.solvenor.photoediter.effects.FilterEffect19;
import com.solvenor.photoediter.effects.FilterEffect20;
import com.solvenor.photoediter.effects.FilterEffect21;
import com.solvenor.photoediter.effects.FilterEffect22;
import com.solvenor.photoediter.effects.FilterEffect23;
import com.solvenor.photoediter.effects.FilterEffect24;
import com.solvenor.photoediter.effects.FilterEffect25;
import com.solvenor.photoediter.effects.FilterEffect26;
import com.solvenor.photoediter.effects.FilterEffect27;
import com.solvenor.photoediter.effects.FilterEffect28;
import com.solvenor.photoediter.ui.DoneActivity2;
import com.solvenor.photoediter.ui.deep.StyleActivity;
import vn.dravatra.background.removebg.crop.CropActivity;
import com.solvenor.photoediter.utils.ImageShareUtils;
import com.solvenor.photoediter.utils.RatingPrefs;
import com.solvenor.photoediter.utils.UriUtils;

import es.dmoral.toasty.Toasty;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import project.android.imageprocessing.FastImageProcessingPipeline;
import project.android.imageprocessing.FastImageProcessingView;
import project.android.imageprocessing.input.GLTextureOutputRenderer;
import project.android.imageprocessing.input.ImageResourceInput;
import project.android.imageprocessing.output.ScreenEndpoint;

/**
 * Activity that owns the filter pipeline and its preview; it is also the ItemClickListener that
 * the filter adapter calls when an item in the strip is tapped.
 */
public class ImageFiltersActivity extends BaseActivity implements ItemClickListener {

    /**
     * GL view that actually renders the pipeline; updatePreviewSize sizes it to the image and
     * makes it invisible, so users see captured frames in previewImage instead.
     */
    private FastImageProcessingView processingView;

    private ProgressBar progressBar;
    private RecyclerView filterList;
    private FloatingActionMenu actionMenu;
    private LinearLayout optionsContainer;
    private FloatingActionButton nextButton;
    private FloatingActionButton toggleButton;
    private FloatingActionButton saveButton;
    private FloatingActionButton shareButton;



    /**
     * Filled once by initFilterList; index 0 is the effect made current at load, and list
     * positions match adapter positions used in onItemSelected.
     */
    private List<FilterItem2> filterItems;
    private LinearLayoutManager layoutManager;
    /**
     * The effect whose filter is currently a target of imageSource; selectFilterAt detaches it
     * before replacing it, so it must always be the one attached.
     */
    private EffectParameter currentEffect = null;

    private FastImageProcessingPipeline pipeline;
    private GLTextureOutputRenderer imageSource;
    /**
     * Zoomable view that displays the original bitmap at load and later each captured filtered
     * frame.
     */
    private ImageViewTarget previewImage;
    /**
     * Path part of the intent URI, reused for the style and crop screens so they read the same
     * file that was decoded.
     */
    String photoPath;

    Bitmap originalBitmap;
    /**
     * Stays false until the first frame is captured after a filter pick or preview request; export
     * uses it to choose between filteredBitmap and originalBitmap.
     */
    private boolean hasFilteredBitmap = false;
    /**
     * Starts as a blank bitmap with the original's size and config, and is replaced by each
     * captured frame.
     */
    private Bitmap filteredBitmap;

    public ImageFiltersActivity() {
        filterItems = new ArrayList<>();

    }

    /**
     * Same capture-then-act pattern as saving: the toast shows at once, and the share starts only
     * after the pipeline hands back the next rendered frame.
     */
    private void shareImage() {
        Toasty.info(this, getString(R.string.save_tmp), Toast.LENGTH_SHORT).show();
        // Share and the Frames screen both write this same cache file, so each capture overwrites
        // the previous one.
        String filePath = getCacheDir() + File.separator + "photo.png";
        pipeline.captureNextFrame((bitmap -> saveAndShare(filePath, bitmap)));
        // The capture callback only fires when a frame is drawn, so a render is requested right
        // after registering it.
        processingView.requestRender();
    }
    /**
     * Runs in the capture callback; the bitmap is written to disk before the file is handed to the
     * share helper, which needs the finished file.
     */
    private void saveAndShare(String filePath, Bitmap bitmap) {
        ImageShareUtils.saveBitmap(filePath, bitmap);
        File file = new File(filePath);
        ImageShareUtils.shareFile(file, this);
    }

    private void saveTempAndOpenFrame() {
        String filePath = getCacheDir() + File.separator + "photo.png";
        pipeline.captureNextFrame((bitmap -> saveAndOpenFrame(filePath, bitmap)));
        processingView.requestRender();
    }

    /**
     * Opens the Frames screen with a file URI pointing at the freshly written cache image.
     */
    private void saveAndOpenFrame(String filePath, Bitmap bitmap) {
        ImageShareUtils.saveBitmap(filePath, bitmap);
        File file = new File(filePath);
        Intent intent = new Intent(this, FramesActivity.class);
        intent.setData(Uri.fromFile(file));
        startActivity(intent);
    }

    private void onNextClicked(View view) {
        saveTempAndOpenFrame();
    }

    /**
     * Second step of the rating flow, reached from the saved dialog's positive button; it cannot
     * be dismissed by tapping outside, so one of the three buttons records a state.
     */
    private void showRatingDialog(MaterialDialog dialog, DialogAction which) {
        new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_use_the_app, true)
                .positiveText(R.string.dialog_title_rate)
                .onPositive(this::onRateConfirmed)
                .negativeText(R.string.dialog_title_later)
                .onNegative(ImageFiltersActivity::onRateLater)
                .neutralText(R.string.dialog_title_never)
                .onNeutral(ImageFiltersActivity::onRateNever)
                .cancelable(false).show();
    }

    /**
     * Rating states written by this file: 1 rated, 2 later, 3 never, -1 cancelled from the saved
     * dialog; only state 0 makes the save paths show the rating-style saved dialog.
     */
    private void onRateConfirmed(MaterialDialog dialog, DialogAction which) {
        RatingPrefs.setRateState(1);
        openRatingMarket(this);
        Toasty.info(this, getResources().getString(R.string.thank_for_rating), Toast.LENGTH_LONG).show();
    }

    private static void onRateLater(MaterialDialog dialog, DialogAction which) {
        RatingPrefs.setRateState(2);
    }

    private static void onRateNever(MaterialDialog dialog, DialogAction which) {
        RatingPrefs.setRateState(3);
    }

    private static void onRateCancel(MaterialDialog dialog, DialogAction which) {
        RatingPrefs.setRateState(-1);
    }

    /**
     * The guard matters because this is reached asynchronously after a capture; showing a dialog
     * on a finishing or destroyed activity is not possible.
     */
    private void showSavedDialog(Bitmap bitmap) {
        if (!isFinishing() && !isDestroyed()) {
            View customView = new MaterialDialog.Builder(this)
                    .cancelable(false)
                    .customView(R.layout.dialog_saved_image, true)
                    .positiveText(R.string.dialog_title_rate)
                    .onPositive(this::showRatingDialog)
                    .negativeText(getString(R.string.cancel))
                    .onNegative(ImageFiltersActivity::onRateCancel)
                    .show().getCustomView();
            // getCustomView can return null, so the preview thumbnail is only set when the custom
            // layout was inflated.
            if (customView != null) {
                ImageView photoView = customView.findViewById(R.id.photo_view);
                photoView.setImageBitmap(bitmap);
            }
        }
    }

    private void saveToGallery() {
        // Saves the current rendered frame to the gallery; the bitmap arrives in the pipeline
        // callback, so dialogs are sent back with runOnUiThread.
        pipeline.captureNextFrame((bitmap)->storeBitmapInGallery(bitmap));
        processingView.requestRender();
    }

    /**
     * Completes pipeline setup from onCreate: the first effect's filter joins the source's targets
     * and rendering starts; it needs imageSource, so it runs only after a successful load.
     */
    private void attachFirstEffect() {
        imageSource.addTarget(currentEffect.getFilter());
        pipeline.startRendering();
        processingView.requestRender();
    }

    /**
     * Centers the tapped item: offset is half the list width minus half the item width, e.g. a
     * 1080 px list and a 200 px item give 540 - 100 = 440 px from the left edge.
     */
    private void scrollToCenter(View view, int position) {
        int offset = (filterList.getWidth() / 2) - (view.getWidth() / 2);
        layoutManager.scrollToPositionWithOffset(position, offset);
    }

    private void setupClickListeners() {

        actionMenu.setOnMenuToggleListener(this::onMenuToggled);
        toggleButton.setOnClickListener(this::toggleOptionsPanel);
        saveButton.setOnClickListener(this::onSaveClicked);
        shareButton.setOnClickListener(this::onShareClicked);
        nextButton.setOnClickListener(this::onNextClicked);
    }

    /**
     * Closing the floating menu also hides the effect options panel, so the panel never stays open
     * without its menu.
     */
    private void onMenuToggled(boolean isOpened) {
        if (!isOpened) {
            if (optionsContainer.getVisibility() == View.VISIBLE)
                optionsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Views are cleared before currentEffect adds its own controls, so reopening the panel never
     * stacks a second set; hiding also clears them.
     */
    private void toggleOptionsPanel(View view) {
        if (optionsContainer.getVisibility() == View.GONE) {
            optionsContainer.setVisibility(View.VISIBLE);
            optionsContainer.removeAllViews();
            currentEffect.addOptionViews(this, optionsContainer);
        } else {
            optionsContainer.setVisibility(View.GONE);
            optionsContainer.removeAllViews();
        }
    }

    /**
     * The menu is closed first so it does not cover the dialog that follows the save.
     */
    private void onSaveClicked(View view) {
        actionMenu.close(true);
        saveToGallery();
    }

    private void onShareClicked(View view) {
        actionMenu.close(true);
        shareImage();
    }


    /**
     * Luu anh vao gallery
     */
    private void storeBitmapInGallery(final Bitmap bitmap) {
        // From Android 10 on, the image goes through MediaStore into a Pictures subfolder; older
        // versions write a file path and ask the media scanner to index it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, "JPG_"+System.currentTimeMillis());
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "Background_Eraser");
            // IS_PENDING 1 keeps the new row hidden from other apps while bytes are written; it is
            // set back to 0 after the stream closes to publish the image.
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 1);
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            if (uri != null) {
                try {
                    OutputStream outputStream = getContentResolver().openOutputStream(uri);
                    // Quality 100 is ignored by the PNG encoder, which is lossless.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.close();
                    contentValues.clear();
                    contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
                    getContentResolver().update(uri, contentValues, null, null);
                    runOnUiThread(() -> onImageSavedToMediaStore(bitmap, uri));
                } catch (IOException e) {
                    // The pending row that could not be written is removed. Like the success path,
                    // the toast goes to the UI thread from the pipeline callback.
                    getContentResolver().delete(uri, null, null);
                    runOnUiThread(() -> Toast.makeText(this,R.string.save_image_error,Toast.LENGTH_SHORT).show());
                }
            } else {
                // insert returned no URI, so nothing was written; only an error toast is shown.
                runOnUiThread(() -> Toast.makeText(this,R.string.save_image_error,Toast.LENGTH_SHORT).show());
            }
        } else {
            // A null or empty save path skips saving entirely and shows no message.
            String savePath = PhotoPaths.getSavePath();
            if (savePath != null && !savePath.isEmpty()) {
                ImageShareUtils.saveBitmap(savePath, bitmap);
                runOnUiThread(() -> showSavedNotice(bitmap, savePath));
                // Broadcasts the scan request so the file written to a plain path shows up in the
                // gallery on pre-Q devices.
                sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                        Uri.parse("file://" + savePath)));
            }
        }
    }

    /**
     * Runs on the UI thread after a MediaStore save; state 0 gets the rating-style saved dialog,
     * any other state gets a plain notice showing the display path of the new URI.
     */
    private void onImageSavedToMediaStore(Bitmap bitmap, Uri uri) {
        if (!isFinishing() && !isDestroyed()) {
            int rateState = RatingPrefs.getRateState();
            if (rateState == 0) {
                showSavedDialog(bitmap);
            } else {
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.saved_dialog_title))
                        .setMessage(UriUtils.getDisplayPath(this, uri))
                        .setPositiveButton(getString(R.string.saved_dialog_ok), ImageFiltersActivity::dismissNotice).show();
            }
        }
    }

    private static void dismissNotice(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Pre-Q counterpart of onImageSavedToMediaStore; the notice shows the raw file path that was
     * written.
     */
    private void showSavedNotice(Bitmap bitmap, String savePath) {
        int rateState = RatingPrefs.getRateState();
        if (rateState == 0) {
            showSavedDialog(bitmap);
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.saved_dialog_title))
                .setMessage(savePath)
                .setPositiveButton(getString(R.string.saved_dialog_ok), ImageFiltersActivity::dismissMediaNotice).show();
    }

    private static void dismissMediaNotice(DialogInterface dialog, int which) {
        dialog.dismiss();
    }



    /**
     * Must run before initFilterList's consumers and the load, since updateOptionsPanel and
     * updatePreviewSize use these views.
     */
    private void bindViews(){
        processingView = findViewById(R.id.fast_image_view);
        progressBar = findViewById(R.id.main_progress);
        filterList = findViewById(R.id.filter_list);
        previewImage = findViewById(R.id.main_preview_image);
        actionMenu = findViewById(R.id.editor_menu);
        optionsContainer = findViewById(R.id.effect_options_container);
        nextButton = findViewById(R.id.nextBtn);
        toggleButton = findViewById(R.id.fab_toggle_options);
        saveButton = findViewById(R.id.fab_save);
        shareButton = findViewById(R.id.fab_share);

        nextButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_next));
        toggleButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_options));
        saveButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_save));
        shareButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_share));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Steps below depend on order: filter list before options panel and load (both read index
        // 0), and load before attachFirstEffect (needs imageSource).
        setContentView(R.layout.activity_image_filters);


        setupToolbar();
        handleInset();
        
        bindViews();
        initFilterList();
        // Sets the toggle button for the first effect before anything is rendered.
        updateOptionsPanel(0);




        loadImageFromIntent();
        // Image could not be loaded; the activity is already finishing
        if (isFinishing()) {
            return;
        }
        attachFirstEffect();


        // Setup for the recycler view and item animator
        setupRecyclerView();


        // Setup the click listeners for all images/views in the activity
        setupClickListeners();

        // Separate from the floating save button: this one exports to the cache and opens the done
        // screen instead of writing to the gallery.
        findViewById(R.id.save_button).setOnClickListener(v -> {
            startExport();
        });
    }

    /**
     * Kích hoạt chức năng xuất ảnh bằng cách bắt đầu một luồng mới
     * để xử lý và xuất ảnh.
     */
    private void startExport() {
        // The progress bar stays visible until openDoneActivity hides it on the UI thread.
        progressBar.setVisibility(View.VISIBLE);
        // File writing runs off the main thread; it reads whichever bitmap was last stored, and
        // the render request that follows does not wait for it.
        new Thread(() -> {
            exportImageToFile();
        }).start();
        processingView.requestRender();
    }

    /**
     * Nếu ảnh có hình vuông, sẽ truyền trực tiếp đến StyleActivity.
     * Nếu không, hiển thị dialog đề nghị cắt ảnh.
     */
    private void openStyleOrCropDialog() {
        // Equal width and height is the square test, e.g. 1080x1080 opens the style screen at once
        // while 1080x1920 shows the crop prompt.
        if (originalBitmap.getWidth() == originalBitmap.getHeight()) {
            Intent intent = new Intent(this, StyleActivity.class);
            intent.setData(Uri.fromFile(new File(photoPath)));
            startActivity(intent);
        } else {
            openCropDialog();
        }
    }

    private void openCropDialog() {
        // ảnh không có layout vuông
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.crop_dialog_title));
        builder.setMessage(getString(R.string.crop_dialog_message));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.crop_dialog_positive),this::openCropActivity);
        builder.setNegativeButton(getString(R.string.crop_dialog_negative), ImageFiltersActivity::dismissDialog);
        builder.create().show();
    }

    /**
     * Crop screen receives the same file path plus a source tag as string extras; the dialog is
     * dismissed after the launch is requested.
     */
    private void openCropActivity(DialogInterface dialog, int which) {
        Intent intent = new Intent(this, CropActivity.class);
        intent.putExtra("from_key", "from_deep");
        intent.putExtra("path_key", photoPath);
        startActivity(intent);
        dialog.dismiss();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }


    /**
     * Builds the pipeline and decodes the image named by the intent URI; on a missing URI or
     * undecodable file it toasts and finishes, and onCreate checks isFinishing to stop.
     */
    private void loadImageFromIntent() {
        // currentEffect is set before any failure check, matching the first item marked in
        // initFilterList.
        currentEffect = filterItems.get(0).getEffect();
        pipeline = new FastImageProcessingPipeline();
        processingView.setPipeline(pipeline);
        ScreenEndpoint output = new ScreenEndpoint(pipeline);
        Uri data = getIntent().getData();
        if (data == null) {
            Toast.makeText(this, getString(R.string.load_image_error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        photoPath = data.getPath();
        // Decodes from the URI's path as a file, so only URIs whose path is a readable file give a
        // bitmap; others return null and finish the activity.
        originalBitmap = BitmapFactory.decodeFile(data.getPath());
        if (originalBitmap == null) {
            Toast.makeText(this, getString(R.string.load_image_error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        filteredBitmap = Bitmap.createBitmap(originalBitmap.getWidth(),originalBitmap.getHeight(),originalBitmap.getConfig());
        imageSource = new ImageResourceInput(processingView, originalBitmap);
        // The source feeds the output directly at first; attachFirstEffect in onCreate then also
        // attaches the first effect's filter.
        imageSource.addTarget(output);
        previewImage.setImageBitmap(originalBitmap);
        previewImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        // Every filter targets the screen endpoint ahead of time, so switching effects only
        // rewires the source side and never the output.
        for( FilterItem2 item : filterItems ){
            item.getEffect().getFilter().addTarget(output);
        }
        // imageSource is the single root; filters are reached only through its targets.
        pipeline.addRootRenderer(imageSource);

        // Needs imageSource's dimensions, so it runs last.
        updatePreviewSize();
    }

    /**
     * Called from the capture callback; the display is posted to the UI thread, while the fields
     * are set directly in the callback.
     */
    private void onBitmapReady(Bitmap resultBitmap) {
        runOnUiThread(()->{
            showBitmap(resultBitmap);
        });

        filteredBitmap = resultBitmap;
        hasFilteredBitmap = true;
    }

    private void showBitmap(Bitmap resultBitmap) {
        previewImage.setImageBitmap(resultBitmap);
    }

    /**
     * Captures whatever the pipeline draws next with the current effect and shows it through
     * onBitmapReady.
     */
    public void previewOriginal(){
        pipeline.captureNextFrame(bitmap -> onBitmapReady(bitmap));
        processingView.requestRender();
    }

    /**
     * The GL view gets the image's pixel size, e.g. a 3000x2000 source gives a 3000x2000 view.
     * Alpha 0 hides it while it still renders, so captured frames come out at full image size.
     */
    private void updatePreviewSize(){
        float originalWidth = imageSource.getWidth();
        float originalHeight = imageSource.getHeight();
        ViewGroup.LayoutParams layoutParams = processingView.getLayoutParams();
        layoutParams.height = (int)originalHeight;
        layoutParams.width = (int)originalWidth;
        processingView.setLayoutParams(layoutParams);
        processingView.setAlpha(0.0f);

    }

    /**
     * The adapter gets this activity both as context and as the click listener, so taps reach
     * onItemSelected.
     */
    private void setupRecyclerView() {
        FilterAdapter filterViewAdapter = new FilterAdapter(this,filterItems, this);
        layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        filterList.setLayoutManager(layoutManager);
        filterList.setItemAnimator(new DefaultItemAnimator());
        filterList.setAdapter(filterViewAdapter);

    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if( actionBar != null ){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is routed through onBackPressed so the up arrow also shows the interstitial ad
        // before finishing.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void handleInset() {
        View bottomInset = findViewById(R.id.bottomInset);
        View topInset = findViewById(R.id.topInset);

        // A single listener on the bottom view pads both bars; the insets are returned unconsumed
        // so other views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(bottomInset, (v, insets) -> {
            Insets systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());

            bottomInset.setPadding(systemBarsInsets.left, 0, systemBarsInsets.right, systemBarsInsets.bottom);
            topInset.setPadding(0, systemBarsInsets.top, 0, 0);
            return insets;
        });
    }
    

    /**
     * Hàm xử lý sự kiện khi một mục trong RecyclerView được chọn.
     * Kiểm tra nếu mục đã chọn không phải là hiệu ứng hiện tại thì đóng menu (nếu đang mở)
     * và tiến hành lên lịch lọc hiệu ứng tại vị trí đã chọn.
     *
     * @param view     View của mục đã chọn
     * @param position Vị trí của mục đã chọn trong danh sách
     */
    @Override
    public void onItemSelected(View view, int position, boolean isLong) {
        // Tapping the effect already attached is ignored, so its filter is not queued for
        // destruction and then attached again.
        if( filterItems.get(position).getEffect() == currentEffect )
            return;
        if( actionMenu.isOpened() ){
            actionMenu.close(true);
        }
        // The filter swap is posted, while scrolling and the options panel update happen at once
        // for responsive feedback.
        scheduleFilterSelect(position);
        scrollToCenter(view, position);
        updateOptionsPanel(position);
    }

    /**
     * Cập nhật giao diện tùy chọn dựa trên hiệu ứng được chọn tại vị trí `index`.
     */
    private void updateOptionsPanel(int index) {
        // Lấy hiệu ứng tại vị trí đã chọn
        EffectParameter effect = filterItems.get(index).getEffect();

        // Nếu hiệu ứng có tùy chọn (getParameterCount() > 0)
        if (effect.getParameterCount() > 0) {
            // Hiển thị nút toggle
            toggleButton.setVisibility(View.VISIBLE);

            // Nếu bảng tùy chọn đang hiển thị thì tải lại giao diện tùy chọn mới
            if (optionsContainer.getVisibility() == View.VISIBLE) {
                optionsContainer.removeAllViews();
                effect.addOptionViews(this, optionsContainer);
            }
        } else {
            // Nếu hiệu ứng không có tùy chọn, ẩn nút toggle và panel tùy chọn
            toggleButton.setVisibility(View.GONE);
            optionsContainer.setVisibility(View.GONE);
            optionsContainer.removeAllViews();
        }
    }

    /**
     * Lên lịch áp dụng hiệu ứng xem trước tại vị trí đã chọn.
     * Hiển thị progress bar trong khi xử lý và sử dụng Handler để đảm bảo thao tác diễn ra trên luồng chính.
     *
     * @param index Vị trí của hiệu ứng đã chọn
     */
    public void scheduleFilterSelect(int index) {
        // Hiển thị progress bar khi bắt đầu xử lý hiệu ứng
        progressBar.setVisibility(View.VISIBLE);

        // Tạo một Handler để đảm bảo rằng thao tác được thực hiện trên luồng chính
        // Posting defers the pipeline swap to a later main-loop turn, so the progress bar set just
        // above can draw before the work starts.
        new Handler().post(()->{
            selectFilterAt(index);
        });

    }

    /**
     * Rendering is paused before the filter graph is edited, and the old filter is detached and
     * queued for destruction before the new one is attached.
     */
    private void selectFilterAt(int index) {
        pipeline.pauseRendering();
        // Xóa các hiệu ứng đã được áp dụng trước đó khỏi pipeline
        imageSource.removeTarget(currentEffect.getFilter());
        pipeline.addFilterToDestroy(currentEffect.getFilter());

        // Cập nhật hiệu ứng hiện tại với hiệu ứng tại vị trí đã chọn
        currentEffect = filterItems.get(index).getEffect();

        // Áp dụng hiệu ứng vào pipeline
        imageSource.addTarget(currentEffect.getFilter());

        // Thực hiện kết nối tới pipeline và gọi processingView để vẽ lại
        pipeline.startRendering();
        // The capture is registered after rendering restarts, so the next frame, drawn with the
        // new filter, is the one returned.
        pipeline.captureNextFrame((bitmap) -> onFilteredBitmap(bitmap));
        processingView.requestRender();
    }

    /**
     * Same split as onBitmapReady, but its UI step also hides the progress bar shown by
     * scheduleFilterSelect.
     */
    private void onFilteredBitmap(Bitmap resultBitmap) {
        runOnUiThread(()->{
            showPreviewBitmap(resultBitmap);
        });

        filteredBitmap = resultBitmap;
        hasFilteredBitmap = true;
    }

    private void showPreviewBitmap(Bitmap resultBitmap) {
        progressBar.setVisibility(View.GONE);
        previewImage.setImageBitmap(resultBitmap);
    }

    @Override
    public void onBackPressed() {
        // The activity finishes only from the ad manager's callback, after the interstitial step
        // completes.
        AdManager.getInstance().showInterstitialAd(this, this::finishActivity);
    }

    private void finishActivity() {
        finish();
    }





    /**
     * List order sets strip order; the second FilterItem2 argument is true only for index 0, the
     * effect loadImageFromIntent makes current.
     */
    void initFilterList(){
        List<EffectParameter> items = new ArrayList<>();

        // Some effects take the activity as a constructor argument and some take none.
        items.add(new FilterEffect22());

        items.add(new FilterEffect02(this));
        items.add(new FilterEffect28(this));
        items.add(new FilterEffect25(this));

        items.add(new FilterEffect10(this));
        items.add(new FilterEffect12(this));
        items.add(new FilterEffect11(this));
        items.add(new FilterEffect09(this));
        items.add(new FilterEffect08(this));
        items.add(new FilterEffect06(this));
        items.add(new FilterEffect04(this));
        items.add(new FilterEffect27(this));
        items.add(new FilterEffect26());

        items.add(new FilterEffect14(this));
        items.add(new FilterEffect13(this));
        items.add(new FilterEffect07(this));
        items.add(new FilterEffect03(this));
        items.add(new FilterEffect05(this));
        items.add(new FilterEffect01(this));


        items.add(new FilterEffect24(this));
        items.add(new FilterEffect23(this));
        items.add(new FilterEffect21());
        items.add(new FilterEffect20(this));
        items.add(new FilterEffect19(this));
        items.add(new FilterEffect17(this));
        items.add(new FilterEffect18(this));
        items.add(new FilterEffect16(this));
        items.add(new FilterEffect15(this));
        // Wraps each effect in the order added, so strip position i maps back to items.get(i).
        for(int i=0; i< items.size(); i++){
            filterItems.add(new FilterItem2(items.get(i), i==0));
        }
    }

    // Once the end user decides to rate the app in the PlayStore this code  will send them there
    public void openRatingMarket(Context context) {
        Uri uri = Uri.parse("market://details?id=cutewallpapersstudio.auto.background.eraser");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        // These flags open the store as its own document in a separate task, kept out of this
        // app's back stack.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=cutewallpapersstudio.auto.background.eraser")));
        }
    }


    /**
     * Xuất ảnh ra file bằng cách xử lý ảnh đã lọc và lưu vào bộ nhớ.
     * Điều này sẽ được gọi khi người dùng nhấn nút xuất.
     */
    private void exportImageToFile() {
        // Đường dẫn file cache để lưu tạm ảnh
        String cachePath = getCacheDir() + File.separator + "photo.jpg";

        // Kiểm tra xem có bitmap đã lọc không
        if (hasFilteredBitmap) {
            // Runs on the export thread; after any capture, the last captured frame is saved,
            // otherwise the undecorated original.
            ImageShareUtils.saveBitmap(cachePath, filteredBitmap);
        } else {
            ImageShareUtils.saveBitmap(cachePath, originalBitmap);
        }

        // Starting an activity and touching the progress bar must happen on the UI thread, so the
        // rest is posted there.
        runOnUiThread(() -> openDoneActivity(cachePath));
    }

    /**
     * Được gọi sau khi ảnh đã được lưu xong.
     * Mở DoneActivity2 để hiển thị ảnh vừa lưu.
     */
    private void openDoneActivity(String cachePath) {
        progressBar.setVisibility(View.GONE);

        Intent intent = new Intent(this, DoneActivity2.class);
        // The done screen gets a file URI to the just-written cache image; each export overwrites
        // the same file.
        intent.setData(Uri.fromFile(new File(cachePath)));
        startActivity(intent);
    }

}
