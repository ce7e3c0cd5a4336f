// Stand-in for the xiaopo puzzle library (com.xiaopo.flying:puzzle, not served here), written from
// this project's callers: CollageActivity (through SquarePuzzleView), LayoutFragment and
// ImageFileUtils. The view lays its layout out in its bounds and draws one photo per cell, the n-th
// photo in the n-th cell, cropped to fill it. A tap selects a photo, a drag moves it in its cell,
// and a drag onto another cell swaps the two photos. The piece tools act on the selected photo.
package com.xiaopo.flying.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.xiaopo.flying.puzzle.custom.ResourcePiece;
import com.xiaopo.flying.puzzle.custom.d_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PuzzleView extends View {
    private static final float ZOOM_STEP = 1.1f;

    public interface OnPieceSelectedListener {
        void onPieceSelected(PuzzlePiece piece, int position);
    }

    private PuzzleLayout layout;
    private final List<Photo> photos = new ArrayList<>();
    private Photo handling;
    private float piecePadding, pieceRadius;
    private boolean touchEnable = true, needDrawLine, needDrawOuterLine, canSwap = true;
    private final Paint photoPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint linePaint = stroke(Color.WHITE), selectedPaint = stroke(Color.BLACK), shapePaint = stroke(Color.WHITE);
    private OnPieceSelectedListener listener;
    private int downIndex = -1;
    private float downX, downY, lastX, lastY;

    public PuzzleView(Context context) {
        this(context, null);
    }

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static Paint stroke(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(color);
        return paint;
    }

    /** A new layout starts without photos. */
    public void setPuzzleLayout(PuzzleLayout layout) {
        this.layout = layout;
        photos.clear();
        handling = null;
        arrange();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        arrange();
    }

    /** Cuts the layout anew in the view's bounds, with the padding and radius of the cells. */
    private void arrange() {
        if (layout == null || getWidth() == 0) return;
        layout.setBounds(new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom()));
        layout.layout();
        layout.setPadding(piecePadding);
        layout.setCornerRadius(pieceRadius);
        invalidate();
    }

    public void addPiece(Bitmap bitmap) {
        photos.add(new Photo(bitmap));
        invalidate();
    }

    public void addPieces(List<Bitmap> bitmaps) {
        for (Bitmap bitmap : bitmaps) addPiece(bitmap);
    }

    /** The photo at that position shows the bitmap, moved, turned and zoomed as before. */
    public void replace(Bitmap bitmap, int position) {
        photos.get(position).bitmap = bitmap;
        invalidate();
    }

    /** The selected photo becomes a new one, the bitmap of that file. */
    public void replace(Bitmap bitmap, String path) {
        handling.bitmap = bitmap;
        handling.path = path;
        handling.matrix.reset();
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    public PuzzlePiece getHandlingPiece() {
        return handling;
    }

    /** -1 when no photo is selected. */
    public int getHandlingPiecePosition() {
        return photos.indexOf(handling);
    }

    /** Drops the selection of the piece being moved, so that a capture shows no handles. */
    public void clearHandling() {
        handling = null;
        invalidate();
    }

    public void flipHorizontally() {
        transformHandling(-1, 1, 0);
    }

    public void flipVertically() {
        transformHandling(1, -1, 0);
    }

    public void rotate(float degrees) {
        transformHandling(1, 1, degrees);
    }

    public void zoomIn() {
        transformHandling(ZOOM_STEP, ZOOM_STEP, 0);
    }

    public void zoomOut() {
        transformHandling(1 / ZOOM_STEP, 1 / ZOOM_STEP, 0);
    }

    /** Scales, then turns, the selected photo about the centre of its cell. */
    private void transformHandling(float scaleX, float scaleY, float degrees) {
        Piece cell = handling.cell();
        handling.matrix.postScale(scaleX, scaleY, cell.getCenterX(), cell.getCenterY());
        handling.matrix.postRotate(degrees, cell.getCenterX(), cell.getCenterY());
        invalidate();
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public void setNeedDrawLine(boolean needDrawLine) {
        this.needDrawLine = needDrawLine;
        invalidate();
    }

    public void setNeedDrawOuterLine(boolean needDrawOuterLine) {
        this.needDrawOuterLine = needDrawOuterLine;
        invalidate();
    }

    public void setPiecePadding(float padding) {
        piecePadding = padding;
        arrange();
    }

    public void setPieceRadian(float radius) {
        pieceRadius = radius;
        arrange();
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    public void setSelectedLineColor(int color) {
        selectedPaint.setColor(color);
        invalidate();
    }

    /** The lines cannot be dragged here, so there are no handle bars to colour. */
    public void setHandleBarColor(int color) {
    }

    /** Changes show at once; there is no animation to time. */
    public void setAnimateDuration(int duration) {
    }

    public void setCanSwap(boolean canSwap) {
        this.canSwap = canSwap;
    }

    public void setOnPieceSelectedListener(OnPieceSelectedListener listener) {
        this.listener = listener;
    }

    /** The border of the shapes (ResourcePiece cells), as wide as their padding. */
    public void setShapeBorderColor(int color) {
        shapePaint.setShader(null);
        shapePaint.setColor(color);
        invalidate();
    }

    public void setShapeBorderBitmap(Drawable drawable) {
        shapePaint.setShader(drawable instanceof BitmapDrawable ? new BitmapShader(((BitmapDrawable) drawable).getBitmap(),
                Shader.TileMode.REPEAT, Shader.TileMode.REPEAT) : null);
        invalidate();
    }

    public void setShapePadding(float padding) {
        if (layout instanceof d_2) ((d_2) layout).setShapePadding(padding);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (layout == null) return;
        for (int i = 0; i < layout.getCellCount(); i++) {
            Piece cell = layout.getCell(i);
            if (i < photos.size()) {
                canvas.save();
                canvas.clipPath(cell.getPath());
                canvas.drawBitmap(photos.get(i).bitmap, photos.get(i).drawMatrix(), photoPaint);
                canvas.restore();
            }
            if (cell instanceof ResourcePiece && cell.getPaddingLeft() > 0) {
                shapePaint.setStrokeWidth(cell.getPaddingLeft() * 2);
                canvas.drawPath(cell.getPath(), shapePaint);
            }
            if (needDrawLine) canvas.drawPath(cell.getPath(), linePaint);
        }
        if (needDrawOuterLine) canvas.drawRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), linePaint);
        if (handling != null && handling.cell() != null) canvas.drawPath(handling.cell().getPath(), selectedPaint);
    }

    /** The photo in the topmost cell under (x, y), or -1. */
    private int photoAt(float x, float y) {
        for (int i = Math.min(photos.size(), layout.getCellCount()) - 1; i >= 0; i--) {
            if (layout.getCell(i).containsPoint(x, y)) return i;
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable || layout == null) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downIndex = photoAt(x, y);
                downX = lastX = x;
                downY = lastY = y;
                return downIndex >= 0;
            case MotionEvent.ACTION_MOVE:
                photos.get(downIndex).matrix.postTranslate(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                int upIndex = photoAt(x, y);
                if (canSwap && upIndex >= 0 && upIndex != downIndex) {
                    photos.get(downIndex).matrix.reset();
                    Collections.swap(photos, downIndex, upIndex);
                } else {
                    handling = photos.get(downIndex);
                    if (listener != null) listener.onPieceSelected(handling, downIndex);
                }
                invalidate();
                return true;
            // Any other action, a second finger among them, only returns true here, so a photo
            // cannot be pinched; the library's PuzzleView zooms a photo with two fingers.
            default:
                return true;
        }
    }

    /** The photo of a cell: its bitmap, the file it came from, and how the user moved it. */
    private class Photo extends PuzzlePiece {
        Bitmap bitmap;
        String path;
        final Matrix matrix = new Matrix();

        Photo(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        Piece cell() {
            int index = photos.indexOf(this);
            return index < layout.getCellCount() ? layout.getCell(index) : null;
        }

        /** Fills the cell, centred, then the user's moves. */
        Matrix drawMatrix() {
            RectF bounds = new RectF(cell().getBounds());
            float scale = Math.max(bounds.width() / bitmap.getWidth(), bounds.height() / bitmap.getHeight());
            Matrix m = new Matrix();
            m.setScale(scale, scale);
            m.postTranslate(bounds.centerX() - bitmap.getWidth() * scale / 2, bounds.centerY() - bitmap.getHeight() * scale / 2);
            m.postConcat(matrix);
            return m;
        }

        @Override
        public String getPath() {
            return path;
        }

        /** A photo is no line; its extent is its cell's. */
        @Override
        public Orientation getOrientation() {
            return null;
        }

        @Override
        public float getMinX() {
            return cell().getLeft();
        }

        @Override
        public float getMaxX() {
            return cell().getRight();
        }

        @Override
        public float getMinY() {
            return cell().getTop();
        }

        @Override
        public float getMaxY() {
            return cell().getBottom();
        }

        /** A photo follows its cell. */
        @Override
        public void update(float layoutWidth, float layoutHeight) {
        }
    }
}
