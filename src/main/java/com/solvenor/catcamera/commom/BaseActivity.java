package com.solvenor.catcamera.commom;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

/**
 * Base of the editing screens: status bar look, analytics events and error messages.
 */
public class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";

    /** Dark status bar icons when light is true, light ones otherwise. */
    public void setLightStatusBar(Activity activity, boolean light) {
        // The controller comes from the activity passed in, not from this one, so any activity's
        // window can be styled through here.
        WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView())
                .setAppearanceLightStatusBars(light);
    }

    /** The app ships no analytics service, so events go to the log. */
    public void trackEvent(String name, String value, String event) {
        // The line reads as "event: name = value". A null argument prints as "null" and does not
        // throw.
        Log.d(TAG, event + ": " + name + " = " + value);
    }

    /**
     * The toast uses this activity as its context and shows briefly.
     */
    public void showErrorMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
