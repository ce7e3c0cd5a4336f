/*
 * Implements StickerIconEvent with empty down, up and move handlers, so a subclass overrides only
 * the touch phases it needs and ignores the rest.
 */
package ui.sticker;

import android.view.MotionEvent;

import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.StickerIconEvent;

public class StickerListenerAdapter implements StickerIconEvent {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {

    }
}
