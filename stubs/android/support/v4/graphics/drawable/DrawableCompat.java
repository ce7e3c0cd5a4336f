// Stand-in for the Android support library (com.android.support 27, not served here), written from
// the calls that material-dialogs 0.9.6.0 (served, built on that library) makes on the filter
// screen's dialogs.
package android.support.v4.graphics.drawable;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public class DrawableCompat {

    public static Drawable wrap(Drawable drawable) {
        return drawable;
    }

    public static void setTintList(Drawable drawable, ColorStateList tint) {
        drawable.setTintList(tint);
    }
}
