// Stand-in for Toasty (com.github.GrenderG:Toasty, not served here), written from this project's
// callers: ImageFiltersActivity and DoneActivity2. The styled toasts are plain Toasts.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {

    public static Toast info(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }
}
