package ui.sticker;

import android.view.MotionEvent;

import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.StickerIconEvent;

/**
 * Every callback is empty, so subclasses override only the events they need.
 */
public class StickerListenerAdapter implements StickerIconEvent {

    @Override
    public void a(StickerView image, MotionEvent event) {

    }

    @Override
    public void b(StickerView image, MotionEvent event) {

    }

    @Override
    public void c(StickerView image, MotionEvent event) {

    }
}
