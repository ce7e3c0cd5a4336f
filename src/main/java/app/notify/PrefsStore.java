/*
 * Lazily created singleton around one private SharedPreferences file. init must receive a Context
 * first: until then clear, get and put throw a RuntimeException, while contains returns false.
 * Values are typed by a Class token on read and by their runtime type on write, and only String,
 * Boolean, Float, Integer and Long are handled.
 */
package app.notify;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class PrefsStore {
    private static final String PREFS_NAME = "Background_Eraser";
    private static PrefsStore instance;
    private SharedPreferences preferences;

    private PrefsStore() {
    }

    public static PrefsStore getInstance() {
        if (instance == null) {
            instance = new PrefsStore();
        }
        return instance;
    }

    public void clear() {
        SharedPreferences sharedPreferences = this.preferences;
        if (sharedPreferences == null) {
            throw new RuntimeException("Please int Shared Preferences first!");
        }
        sharedPreferences.edit().clear().apply();
    }

    public boolean contains(String key) {
        SharedPreferences sharedPreferences = this.preferences;
        return sharedPreferences != null && sharedPreferences.contains(key);
    }

    /**
     * A missing key gives that type's default: an empty string, false, 0.0f, 0 or 0L. Any other
     * Class token yields null.
     */
    public <T> T get(String key, Class<T> type) {
        SharedPreferences sharedPreferences = this.preferences;
        if (sharedPreferences == null) {
            throw new RuntimeException("Please int Shared Preferences first!");
        }
        if (type == String.class) {
            return (T) sharedPreferences.getString(key, "");
        }
        if (type == Boolean.class) {
            return (T) Boolean.valueOf(sharedPreferences.getBoolean(key, false));
        }
        if (type == Float.class) {
            return (T) Float.valueOf(sharedPreferences.getFloat(key, 0.0f));
        }
        if (type == Integer.class) {
            return (T) Integer.valueOf(sharedPreferences.getInt(key, 0));
        }
        if (type == Long.class) {
            return (T) Long.valueOf(sharedPreferences.getLong(key, 0L));
        }
        return null;
    }

    /**
     * Must run before any read or write. MODE_PRIVATE keeps the file private to this app.
     */
    public void init(@NonNull Context context) {
        this.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A null value, or one of another type, matches no branch, so nothing is stored, but the empty
     * edit is still applied. apply returns at once and writes to disk in the background.
     */
    public <T> void put(String key, T value) {
        SharedPreferences sharedPreferences = this.preferences;
        if (sharedPreferences == null) {
            throw new RuntimeException("Please int Shared Preferences first!");
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        }
        editor.apply();
    }
}
