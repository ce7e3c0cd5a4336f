// Stand-in for the Android support library (com.android.support 27, not served here), written from
// the calls that material-dialogs 0.9.6.0 (served, built on that library) makes on the filter
// screen's dialogs.
package android.support.v4.content.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class ResourcesCompat {

    public static Drawable getDrawable(Resources res, int id, Resources.Theme theme) {
        return res.getDrawable(id, theme);
    }
}
