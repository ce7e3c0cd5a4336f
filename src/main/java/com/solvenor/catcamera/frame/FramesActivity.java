/*
 * Builds the frames screen on the shared canvas: one photo under a frame image, with drawing,
 * stickers and text above it. The photo comes from the Intent's data or, after a permission
 * request, from the album; loadPhoto stores it and redraws it through the current filter. Crop and
 * effect run as separate activities on photoUri, and their results reload the photo. Frames are
 * picked in the transparency panel and downloaded if needed, and its slider sets the frame's
 * alpha. Below Android 10, saving first asks for storage permission.
 */
package com.solvenor.catcamera.frame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.lanbenix.adsmodule.AdManager;
import com.raed.drawingview.DrawingView;
import com.raed.drawingview.brushes.BrushSettings;
import com.solvenor.catcamera.R;
import com.solvenor.catcamera.frame.models.Frame;
import com.solvenor.catcamera.photoeditor.BrushFragment;
import com.solvenor.catcamera.utils.AppRater;
import com.solvenor.catcamera.utils.BitmapUtils;
import com.solvenor.catcamera.utils.ImageFileUtils;
import com.solvenor.catcamera.widget.FrameToolsView;
import com.solvenor.catcamera.widget.ImageDetailToolsView;

import java.util.ArrayList;

import vn.dravatra.background.removebg.crop.CropActivity;

/**
 * The frames screen: one photo (the Intent's data, else one picked in the album) inside a frame of
 * the frame JSON, with a background behind it and stickers, text and drawing over it. A tap on the
 * photo opens its own tools. Share saves the picture and opens the share screen.
 */
public class FramesActivity extends CanvasActivity implements FrameToolsView.OnFrameToolsClickListener,
        FrameAdapter.FrameAdapterListener, TransparencyFragment.TransparencyListener,
        ImageDetailToolsView.OnImageDetailToolsClickListener, BrushFragment.BrushListener {
    /**
     * These codes differ from CanvasActivity's background code, since its onActivityResult sees
     * every result first.
     */
    private static final int REQUEST_PHOTO = 1204, REQUEST_CROP = 1000, REQUEST_EFFECT = 1001;

    private ImageView photoView;
    private ImageView frameView;
    private DrawingView drawingView;
    private final BrushFragment brushFragment = BrushFragment.newInstance();
    private TransparencyFragment transparencyFragment;
    private Uri photoUri;
    /**
     * The unfiltered photo; filters are applied only when it is shown.
     */
    private Bitmap photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frames);
        setupCanvas();
        photoView = findViewById(R.id.frames_photo);
        frameView = findViewById(R.id.frames_frame);
        drawingView = findViewById(R.id.frames_drawing);
        // Drawing stays off until the draw panel is shown; see showPanel.
        drawingView.setTouchEnabled(false);
        // Each tap on the photo shows a fresh photo-tools panel.
        photoView.setOnClickListener(v -> showPanel(ImageDetailToolsFragment.newInstance()));
        ((FrameToolsView) findViewById(R.id.frame_tools_view)).setOnFrameToolsClickListener(this);
        if (getIntent().getData() != null) {
            loadPhoto(getIntent().getData());
        } else {
            pickPhoto();
        }
    }

    private void pickPhoto() {
        // Android 13 and up asks for media access, older versions for storage read. The two
        // granted callbacks below both open the album.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionHelper.requestMedia(this);
        } else {
            PermissionHelper.requestReadStorage(this);
        }
    }

    private void openAlbum() {
        startActivityForResult(new Intent(this, AlbumSelectActivity.class).putExtra("type", 1), REQUEST_PHOTO);
    }

    private void loadPhoto(Uri uri) {
        loadBitmap(uri, bitmap -> {
            // photoUri is kept for crop and effect, which work on the file rather than on this
            // bitmap.
            photoUri = uri;
            photo = bitmap;
            showFilter();
        });
    }

    @Override
    protected Bitmap mainPhoto() {
        return photo;
    }

    @Override
    protected void showFilter() {
        photoView.setImageBitmap(filtered(photo));
    }

    /** The drawing takes touches only while the draw panel is open. */
    @Override
    protected void showPanel(Fragment panel) {
        super.showPanel(panel);
        // The check compares identity with the single brushFragment instance, so any other panel
        // turns drawing touches off.
        drawingView.setTouchEnabled(panel == brushFragment);
    }

    /** Below Android 10 the picture is written to storage, which needs its permission. */
    @Override
    protected void save() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            super.save();
        } else {
            PermissionHelper.requestStorage(this);
        }
    }

    void onStoragePermissionGranted() {
        // Calls CanvasActivity's save directly, skipping this class's version check.
        super.save();
    }

    void onMediaPermissionGranted() {
        openAlbum();
    }

    void onReadPermissionGranted() {
        openAlbum();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PHOTO) {
            ArrayList<Image> images = data == null ? null : data.getParcelableArrayListExtra("images");
            // A cancelled or empty pick keeps the current photo when there is one.
            if (resultCode == RESULT_OK && images != null && !images.isEmpty()) {
                loadPhoto(images.get(0).uri);
            } else if (photo == null) {
                // No photo to frame: the screen closes.
                finish();
            }
        } else if (requestCode == REQUEST_CROP && resultCode == RESULT_OK && data != null) {
            loadPhoto(data.getData());
        } else if (requestCode == REQUEST_EFFECT && resultCode == RESULT_OK && data != null) {
            // The effect result is already filtered, and showFilter still applies the canvas
            // filter on top of it.
            loadPhoto(data.getParcelableExtra("uri_key"));
        }
    }

    // The tools strip.

    /** The frames under their transparency slider. */
    @Override
    public void onPhotoFrameSelected() {
        // A new panel is made each time, and showFrame works on whichever instance this field
        // holds.
        transparencyFragment = TransparencyFragment.newInstance();
        showPanel(transparencyFragment);
    }

    @Override
    public void onFilterSelected() {
        showFilters();
    }

    @Override
    public void onBackgroundSelected() {
        showBackgrounds();
    }

    @Override
    public void onStickerSelected() {
        showStickers();
    }

    @Override
    public void onDrawSelected() {
        showPanel(brushFragment);
    }

    @Override
    public void onTextSelected() {
        addText();
    }

    @Override
    public void onShareSelected() {
        save();
    }

    @Override
    public void onFeedbackSelected() {
        AppRater.rateApp(this);
    }

    @Override
    public void onAdsSelected() {
        AdManager.getInstance().showInterstitialAd(this, () -> {
        });
    }

    // The frame list and its slider.

    @Override
    public void onFrameSelected(Frame frame) {
        if (ImageFileUtils.isFrameDownloaded(this, frame)) {
            showFrame(frame);
        } else {
            // The frame shows only after its download succeeds.
            ImageFileUtils.downloadFrame(this, frame, download(frame.getThumb(), () -> showFrame(frame)));
        }
    }

    /** The frame goes over the photo, and its list folds away for the slider. */
    private void showFrame(Frame frame) {
        frameView.setImageBitmap(BitmapFactory.decodeFile(ImageFileUtils.getFramePath(this, frame)));
        // dismissChild folds the frame list away so only the slider stays.
        transparencyFragment.dismissChild();
    }

    @Override
    public void onTransparencyChanged(int percent) {
        // The percent is how transparent the frame is: 30 gives alpha 0.7, and 100 hides it.
        frameView.setAlpha(1f - percent / 100f);
    }

    // The photo's tools: zoom, rotate and to-top are not offered for the one photo.

    @Override
    public void onChangePhotoSelected() {
        pickPhoto();
    }

    @Override
    public void onCropSelected() {
        startActivityForResult(new Intent(this, CropActivity.class).setData(photoUri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), REQUEST_CROP);
    }

    @Override
    public void onEffectSelected() {
        startActivityForResult(new Intent(this, EffectActivity.class).setData(photoUri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), REQUEST_EFFECT);
    }

    @Override
    public void onFlipHorSelected() {
        // The flipped bitmap replaces photo but photoUri is unchanged, so crop and effect still
        // start from the file as loaded.
        photo = BitmapUtils.flipHorizontal(photo);
        showFilter();
    }

    @Override
    public void onFlipVerSelected() {
        photo = BitmapUtils.flipVertical(photo);
        showFilter();
    }

    @Override
    public void onToTopSelected() {
    }

    @Override
    public void onZoomInSelected() {
    }

    @Override
    public void onZoomOutSelected() {
    }

    @Override
    public void onRotateSelected() {
    }

    // The draw panel, as in the editor: the slider's 0..100 is a brush size of 0..2.

    @Override
    public DrawingView getDrawingView() {
        return drawingView;
    }

    @Override
    public void onBrushSizeChanged(int size) {
        // Slider 50 becomes size 1.0, and slider 100 becomes 2.0.
        drawingView.getBrushSettings().setSelectedBrushSize(size / 100f * 2f);
    }

    @Override
    public void onBrushTypeSelected(int brush) {
        BrushSettings settings = drawingView.getBrushSettings();
        settings.setSelectedBrush(brush);
        // The slider follows the new brush's stored size, so 1.5 shows as 75; the cast drops any
        // fraction.
        brushFragment.setSizeProgress((int) (settings.getSelectedBrushSize() / 2f * 100f));
    }

    /** The panel's colour button picks the brush colour. */
    @Override
    public void onBrushColorClicked() {
        BrushSettings settings = drawingView.getBrushSettings();
        // The wheel starts at the brush's colour, and the choice goes straight into the brush
        // settings.
        pickColor(settings.getColor(), settings::setColor);
    }
}
