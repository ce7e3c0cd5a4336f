// Stand-in for the Android support library (com.android.support 27, not served here), written from
// the calls that material-dialogs 0.9.6.0 (served, built on that library) makes on the filter
// screen's dialogs.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {

    public static int getColor(Context context, int id) {
        // No fallback below API 23, unlike the library.
        return context.getColor(id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
