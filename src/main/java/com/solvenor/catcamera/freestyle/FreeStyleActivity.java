/*
 * Each chosen photo is loaded through the inherited loadBitmap and added to photosLayout as a
 * white-padded ImageView. place() runs again whenever the photo count or the canvas size changes.
 * photos and photoViews are parallel lists: index i in one matches index i in the other, and
 * place, showFilter and the padding all walk them together. Tool-strip clicks open panels, and the
 * panels' callbacks come back here to change the ratio, the border or the overlay.
 */
package com.solvenor.catcamera.freestyle;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.solvenor.catcamera.R;
import com.solvenor.catcamera.collage.BorderFragment;
import com.solvenor.catcamera.frame.CanvasActivity;
import com.solvenor.catcamera.frame.OverlayFragment;
import com.solvenor.catcamera.frame.models.Overlay;
import com.solvenor.catcamera.utils.CollageLayouts;
import com.solvenor.catcamera.utils.ImageFileUtils;
import com.solvenor.catcamera.widget.FreeStyleToolsView;

import java.util.ArrayList;
import java.util.List;

/**
 * The free-style screen: the photos of "list_image" (and more from the album) placed on the picture
 * as CollageLayouts places that many, each in a white border, and moved freely with a finger. Over
 * them an overlay, stickers and text; behind them a background. Save opens the share screen.
 */
public class FreeStyleActivity extends CanvasActivity implements FreeStyleToolsView.OnFreeStyleToolsClickListener,
        RatioToolFragment.RatioToolListener, OverlayFragment.OverlayListener, BorderFragment.BorderListener {
    /**
     * Matched in onActivityResult to pick out the album's answer.
     */
    private static final int REQUEST_ADD = 1202;
    /** The album and the layouts take at most this many photos. */
    private static final int MAX_PHOTOS = 9;

    private FrameLayout photosLayout;
    private ImageView overlayView;
    /**
     * Unfiltered originals, kept so any filter can be applied again from them.
     */
    private final List<Bitmap> photos = new ArrayList<>();
    private final List<ImageView> photoViews = new ArrayList<>();
    /**
     * Padding in pixels around each photo, given to new photos and handed to BorderFragment as the
     * current value.
     */
    private int border = 10;
    /**
     * Kept as one instance so that refreshOverlay reaches the same panel that was shown.
     */
    private final OverlayFragment overlayFragment = OverlayFragment.newInstance();
    /**
     * Offset between the finger and the dragged view's position, taken at touch-down.
     */
    private float downX, downY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_style);
        setupCanvas();
        photosLayout = findViewById(R.id.free_photos);
        overlayView = findViewById(R.id.overlay_image_view);
        // Alpha 0 keeps the overlay invisible until the alpha callback raises it.
        overlayView.setImageAlpha(0);
        ((FreeStyleToolsView) findViewById(R.id.free_style_tools_view)).setOnFreeStyleToolsClickListener(this);
        // A new size of the picture (its first layout, a new ratio) places the photos again.
        canvas.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // Only size changes re-place the photos, not moves. The first layout, from 0x0 to a
            // real size, is one such change.
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) place();
        });
        ArrayList<Image> images = getIntent().getParcelableArrayListExtra("list_image");
        // A missing or empty list leaves nothing to show, so the screen closes.
        if (images == null || images.isEmpty()) {
            Toast.makeText(this, R.string.toast_message_something_wrong, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        addPhotos(images);
    }

    private void addPhotos(List<Image> images) {
        for (Image image : images) {
            // loadBitmap hands each bitmap to addPhoto, and a photo's index is the order in which
            // those calls arrive.
            loadBitmap(image.uri, this::addPhoto);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addPhoto(Bitmap photo) {
        ImageView view = new ImageView(this);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setBackgroundColor(Color.WHITE);
        // With a white background and FIT_XY inside the padding, the padding shows as a white
        // border of that width.
        view.setPadding(border, border, border, border);
        view.setOnTouchListener(this::drag);
        photos.add(photo);
        photoViews.add(view);
        photosLayout.addView(view);
        // Shows the current filter while the list keeps the original.
        view.setImageBitmap(filtered(photo));
        // Every new photo re-places all photos, which undoes any positions set by dragging.
        place();
    }

    /**
     * Each photo is centred on its point of CollageLayouts for the photo count, as fractions of the
     * picture, and is as wide as the layout's cell, at its own aspect ratio.
     */
    private void place() {
        List<Pair<Float, Float>> points = CollageLayouts.getLayoutPositions(photoViews.size());
        int width = CollageLayouts.getCellWidth(this, photoViews.size());
        for (int i = 0; i < photoViews.size(); i++) {
            // Integer arithmetic: width 300 and a 4000x3000 photo give 300*3000/4000 = 225.
            int height = width * photos.get(i).getHeight() / photos.get(i).getWidth();
            ImageView view = photoViews.get(i);
            view.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            // Centred on the point: fraction 0.5, canvas width 1000 and width 300 give x = 500 -
            // 150 = 350.
            view.setX(points.get(i).first * canvas.getWidth() - width / 2f);
            view.setY(points.get(i).second * canvas.getHeight() - height / 2f);
        }
    }

    /** A finger moves the photo it touches, which comes to the front. */
    private boolean drag(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Raw screen coordinates minus the view's position give an offset that stays constant
            // during the drag. Raw x 500 and view x 350 give 150, then a move to 560 puts the view
            // at 410.
            downX = event.getRawX() - view.getX();
            downY = event.getRawY() - view.getY();
            view.bringToFront();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            view.setX(event.getRawX() - downX);
            view.setY(event.getRawY() - downY);
        }
        // Consuming ACTION_DOWN is what makes the later ACTION_MOVE events arrive.
        return true;
    }

    @Override
    protected Bitmap mainPhoto() {
        // The first photo added, so the list must not be empty when the base class asks.
        return photos.get(0);
    }

    @Override
    protected void showFilter() {
        for (int i = 0; i < photos.size(); i++) {
            // Filters the originals again, so filters never stack.
            photoViews.get(i).setImageBitmap(filtered(photos.get(i)));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing result adds nothing.
        if (requestCode == REQUEST_ADD && resultCode == RESULT_OK && data != null) {
            addPhotos(data.getParcelableArrayListExtra("images"));
        }
    }

    // The tools strip.

    @Override
    public void onAddMoreSelected() {
        // Limits the album to the remaining room: with 4 photos, up to 5 more.
        startActivityForResult(new Intent(this, AlbumSelectActivity.class).putExtra("type", 0)
                .putExtra("limit", MAX_PHOTOS - photos.size()), REQUEST_ADD);
    }

    @Override
    public void onBorderSelected() {
        // Opens at the current border width.
        showPanel(BorderFragment.newInstance(border));
    }

    @Override
    public void onFilterToolSelected() {
        showFilters();
    }

    @Override
    public void onOverlayToolSelected() {
        // The same panel instance every time, so its state carries over.
        showPanel(overlayFragment);
    }

    @Override
    public void onBackgroundToolSelected() {
        showBackgrounds();
    }

    /** The free ratio is not offered: the picture keeps one. */
    @Override
    public void onRatioSelected() {
        showPanel(RatioToolFragment.newInstance(false));
    }

    @Override
    public void onTextToolSelected() {
        addText();
    }

    @Override
    public void onStickerToolSelected() {
        showStickers();
    }

    // The panels.

    @Override
    public void onRatioSelected(int widthRatio, int heightRatio) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) canvas.getLayoutParams();
        // Gives ConstraintLayout a "W:H" string, for example "4:5". The resulting size change
        // re-places the photos through the layout listener.
        params.dimensionRatio = widthRatio + ":" + heightRatio;
        canvas.setLayoutParams(params);
    }

    @Override
    public void onPiecePaddingChanged(int padding) {
        // Stored so that photos added later get the same border.
        border = padding;
        for (ImageView view : photoViews) {
            view.setPadding(padding, padding, padding, padding);
        }
    }

    @Override
    public void onOverlayApplied(Overlay overlay) {
        // A downloaded overlay is decoded from its file directly.
        if (ImageFileUtils.isOverlayDownloaded(this, overlay)) {
            overlayView.setImageBitmap(BitmapFactory.decodeFile(ImageFileUtils.getOverlayPath(this, overlay)));
        } else {
            // After the download the callback calls this method again, which now finds the file,
            // then refreshes the overlay's entry in the panel.
            ImageFileUtils.downloadOverlay(this, overlay, download(overlay.getThumb(), () -> {
                onOverlayApplied(overlay);
                overlayFragment.refreshOverlay(overlay);
            }));
        }
    }

    @Override
    public void onOverlayAlphaChanged(int progress) {
        // setImageAlpha takes 0 (transparent) to 255 (opaque).
        overlayView.setImageAlpha(progress);
    }

    @Override
    public void onHide() {
        // Hides the overlay through alpha alone and keeps its bitmap.
        overlayView.setImageAlpha(0);
    }
}
