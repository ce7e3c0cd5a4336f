// Stand-in for darsh MultipleImageSelect (com.darsh.multipleimageselect:multipleimageselect, a fork,
// not served here), written from this project's callers: MainActivity asks
// HelperActivity.isAndroid_UPSIDE_DOWN_CAKE_AndAbove() before it requests media access.
package com.darsh.multipleimageselect.activities;

import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the album screen. */
public class HelperActivity extends AppCompatActivity {

    /** True on Android 14 and later, where the user may grant access to only some photos. */
    public static boolean isAndroid_UPSIDE_DOWN_CAKE_AndAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    }
}
