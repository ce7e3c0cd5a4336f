/*
 * Extends the render view with a typed data source, a display toggle, resume and release calls,
 * and the View that does the rendering. T fixes which source type an implementation accepts.
 */
package media.player;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.ref.WeakReference;

public interface VideoView<T> extends render.RenderView {

    void setDataSource(T dataSource, WeakReference<Context> contextRef, boolean forceElementMedia);

    View getRenderView();

    void setBackground(Drawable drawable);

    void setDisplayEnabled(boolean enabled);

    void resume();

    void releaseView();

}
