// Stand-in for the xiaopo sticker view (com.xiaopo.flying:sticker, not served here), written from
// this project's callers: see Sticker.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** An icon drawn on one corner of the selected sticker; touching it runs its event. */
public class BitmapStickerIcon {
    final Drawable drawable;
    /** The corner: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right. */
    final int position;
    StickerIconEvent iconEvent;

    public BitmapStickerIcon(Drawable drawable, int position) {
        this.drawable = drawable;
        this.position = position;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    /** Half the icon's size: it is drawn, and hit, within this distance of its corner. */
    float radius() {
        return Math.max(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()) / 2f;
    }

    void draw(Canvas canvas, float x, float y) {
        int r = (int) radius();
        drawable.setBounds((int) x - r, (int) y - r, (int) x + r, (int) y + r);
        drawable.draw(canvas);
    }
}
