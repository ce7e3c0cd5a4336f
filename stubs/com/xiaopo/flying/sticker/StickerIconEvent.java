// Stand-in for the xiaopo sticker view (com.xiaopo.flying:sticker, not served here), written from
// this project's callers: see Sticker.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** What an icon of the selected sticker does while a finger is on it. */
public interface StickerIconEvent {
    /** The finger went down on the icon. */
    void onActionDown(StickerView stickerView, MotionEvent event);

    /** The finger that went down on the icon was lifted: the icon was used. */
    void onActionUp(StickerView stickerView, MotionEvent event);

    /** The finger that went down on the icon moved. */
    void onActionMove(StickerView stickerView, MotionEvent event);
}
