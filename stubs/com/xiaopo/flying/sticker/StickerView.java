// Stand-in for the xiaopo sticker view (com.xiaopo.flying:sticker, not served here), written from
// this project's callers: see Sticker. deselectCurrentSticker, setDispatchToChild and the listener's
// onStickerDeselected are the fork's own.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its stickers over its children. A touch on a sticker selects it and a drag moves it; a
 * touch on an icon of the selected sticker runs the icon's event. A touch off every sticker is
 * left to the views below.
 */
public class StickerView extends FrameLayout {

    /** What happens to the stickers, as the user handles them. */
    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);

        /** A sticker was tapped without being moved. */
        void onStickerClicked(Sticker sticker);

        /** A sticker was let go after a drag. */
        void onStickerDragFinished(Sticker sticker);

        /** A finger went down on a sticker, which is now the selected one. */
        void onStickerTouchedDown(Sticker sticker);

        /** The finger was lifted from the zoom icon. */
        void onStickerZoomFinished(Sticker sticker);

        /** The delete icon removed a sticker. */
        void onStickerDeleted(Sticker sticker);

        /** A touch off every sticker let go of the selected one (deselectCurrentSticker does not call this). */
        void onStickerDeselected();

        void onStickerFlipped(Sticker sticker);

        /** The same sticker was tapped twice within the double-tap time. */
        void onStickerDoubleTapped(Sticker sticker);
    }

    private static final int NONE = 0, DRAG = 1, ICON = 2;

    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * The real view starts with delete, zoom and flip icons on three corners; this stub starts
     * with none until setIcons is called.
     */
    private List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private OnStickerOperationListener listener;
    private Sticker currentSticker;
    private boolean locked;
    private boolean constrained;
    private boolean dispatchToChild;

    private int mode = NONE;
    private BitmapStickerIcon currentIcon;
    private final Matrix downMatrix = new Matrix();
    private float downX, downY;
    private boolean moved;
    private Sticker lastClicked;
    private long lastClickTime;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /** Adds the sticker at the centre of the view and selects it. */
    public void addSticker(Sticker sticker) {
        // The real view also scales a new sticker to half the size that fits the view; this stub
        // keeps its intrinsic size.
        sticker.matrix.setTranslate((getWidth() - sticker.getWidth()) / 2f,
                (getHeight() - sticker.getHeight()) / 2f);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
        if (listener != null) listener.onStickerAdded(sticker);
    }

    /** The selected sticker, or null. */
    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    /** Selects no sticker, so none shows a border or icons (as in a saved picture). */
    public void deselectCurrentSticker() {
        currentSticker = null;
        invalidate();
    }

    /** The icons drawn on the selected sticker, one per corner. */
    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    /** A locked view ignores touches. */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** A constrained view keeps the centre of a dragged sticker inside the view. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    /** True hands every touch to the child views (such as a drawing view) instead of the stickers. */
    public void setDispatchToChild(boolean dispatchToChild) {
        this.dispatchToChild = dispatchToChild;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (currentSticker == null) return;
        float[] p = currentSticker.corners();
        canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint);
        canvas.drawLine(p[2], p[3], p[6], p[7], borderPaint);
        canvas.drawLine(p[6], p[7], p[4], p[5], borderPaint);
        canvas.drawLine(p[4], p[5], p[0], p[1], borderPaint);
        for (BitmapStickerIcon icon : icons) {
            icon.draw(canvas, p[2 * icon.position], p[2 * icon.position + 1]);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The real view intercepts a down only when it lands on a sticker or an icon; this stub
        // takes every touch unless locked or dispatching to children.
        return !locked && !dispatchToChild;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked || dispatchToChild) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                currentIcon = findIcon(x, y);
                if (currentIcon != null) {
                    mode = ICON;
                    downMatrix.set(currentSticker.matrix);
                    currentIcon.iconEvent.onActionDown(this, event);
                    return true;
                }
                Sticker touched = findSticker(x, y);
                if (touched == null) {
                    mode = NONE;
                    if (currentSticker != null) {
                        currentSticker = null;
                        invalidate();
                        if (listener != null) listener.onStickerDeselected();
                    }
                    return false;
                }
                mode = DRAG;
                currentSticker = touched;
                downMatrix.set(touched.matrix);
                invalidate();
                if (listener != null) listener.onStickerTouchedDown(touched);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(x - downX, y - downY) > touchSlop) moved = true;
                if (mode == ICON) {
                    currentIcon.iconEvent.onActionMove(this, event);
                } else if (mode == DRAG && moved) {
                    moveCurrentSticker(x - downX, y - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mode == ICON) {
                    currentIcon.iconEvent.onActionUp(this, event);
                } else if (mode == DRAG) {
                    finishTouch(event);
                }
                mode = NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
            // The real view zooms and rotates with a second finger; this stub ignores pointer-down
            // and every finger after the first.
            default:
                return true;
        }
    }

    /** The icon of the selected sticker under (x, y), or null. */
    private BitmapStickerIcon findIcon(float x, float y) {
        if (currentSticker == null) return null;
        float[] p = currentSticker.corners();
        for (BitmapStickerIcon icon : icons) {
            float ix = p[2 * icon.position], iy = p[2 * icon.position + 1];
            if (Math.hypot(x - ix, y - iy) <= icon.radius()) return icon;
        }
        return null;
    }

    /** The topmost sticker under (x, y), or null. */
    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) return stickers.get(i);
        }
        return null;
    }

    private void moveCurrentSticker(float dx, float dy) {
        Matrix matrix = currentSticker.matrix;
        matrix.set(downMatrix);
        matrix.postTranslate(dx, dy);
        if (constrained) {
            float[] c = {currentSticker.getWidth() / 2f, currentSticker.getHeight() / 2f};
            matrix.mapPoints(c);
            matrix.postTranslate(Math.min(Math.max(c[0], 0), getWidth()) - c[0],
                    Math.min(Math.max(c[1], 0), getHeight()) - c[1]);
        }
        invalidate();
    }

    /** A drag ends, or a tap counts as a click, and a second click on the same sticker as a double tap. */
    private void finishTouch(MotionEvent event) {
        if (listener == null) return;
        if (moved) {
            listener.onStickerDragFinished(currentSticker);
            return;
        }
        listener.onStickerClicked(currentSticker);
        if (currentSticker == lastClicked
                && event.getEventTime() - lastClickTime <= ViewConfiguration.getDoubleTapTimeout()) {
            lastClicked = null;
            listener.onStickerDoubleTapped(currentSticker);
        } else {
            lastClicked = currentSticker;
            lastClickTime = event.getEventTime();
        }
    }

    /** Removes the selected sticker (the delete icon). */
    void removeCurrentSticker() {
        Sticker removed = currentSticker;
        stickers.remove(removed);
        currentSticker = null;
        invalidate();
        if (listener != null) listener.onStickerDeleted(removed);
    }

    /** Mirrors the selected sticker left to right (the flip icon). */
    void flipCurrentSticker() {
        currentSticker.flipped = !currentSticker.flipped;
        invalidate();
        if (listener != null) listener.onStickerFlipped(currentSticker);
    }

    /**
     * Scales the selected sticker about its centre by how far the finger now is from that centre,
     * against how far it was when it went down (the zoom icon).
     */
    void zoomCurrentSticker(MotionEvent event) {
        float[] c = {currentSticker.getWidth() / 2f, currentSticker.getHeight() / 2f};
        downMatrix.mapPoints(c);
        float scale = (float) (Math.hypot(event.getX() - c[0], event.getY() - c[1])
                / Math.hypot(downX - c[0], downY - c[1]));
        currentSticker.matrix.set(downMatrix);
        currentSticker.matrix.postScale(scale, scale, c[0], c[1]);
        invalidate();
    }

    void finishZoom() {
        if (listener != null) listener.onStickerZoomFinished(currentSticker);
    }
}
