// Stand-in for the xiaopo sticker view (com.xiaopo.flying:sticker, not served here), written from
// this project's callers: see Sticker.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** Scales the selected sticker about its centre as the finger moves away from or towards it. */
public class ZoomIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.finishZoom();
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        // The real event zooms and rotates the sticker; this stub only scales it.
        stickerView.zoomCurrentSticker(event);
    }
}
