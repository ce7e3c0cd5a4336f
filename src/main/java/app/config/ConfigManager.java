/*
 * Keeps process-wide static state: the application context and cache directory passed to init, a
 * lazily built tQ instance, an initialized flag, a version that starts at 1, and an enabled
 * switch. getCacheDirPath relies on init having stored a context whenever no directory was given.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.yJi.YL.tQ;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class ConfigManager {
    private static Context appContext;

    private static String cacheDirPath;
    private static tQ configInstance;



    private static boolean initialized = false;
    private static int version = 1;

    public static boolean enabled = false;

    /**
     * The instance is built only on the first call, and each of the three builder calls gets 10000
     * milliseconds. A non-null value given to setConfig before that call is returned instead.
     */
    public static tQ getConfig() {
        if (configInstance == null) {
            tQ.YL builder = new tQ.YL("v_config");
            TimeUnit unit = TimeUnit.MILLISECONDS;
            configInstance = builder.YL(10000L, unit).yJi(10000L, unit).PoC(10000L, unit).YL();
        }
        return configInstance;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static int getVersion() {
        return version;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setVersion(int v) {
        version = v;
    }

    public static void init(Context context, String cacheDir) {
        ConfigManager.appContext = context;
        cacheDirPath = cacheDir;
    }

    public static void setConfig(tQ config) {
        ConfigManager.configInstance = config;
    }

    public static void setInitialized(boolean isInitialized) {
        initialized = isInitialized;
    }

    /**
     * When init gave a null or empty path, this falls back to a ttad_dir folder under the app's
     * files directory, creates it if needed and caches its absolute path. Every failure is
     * swallowed, including a null context before init, so the result can still be null or empty.
     */
    public static String getCacheDirPath() {
        if (TextUtils.isEmpty(cacheDirPath)) {
            try {
                File cacheDir = new File(getAppContext().getFilesDir(), "ttad_dir");
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                cacheDirPath = cacheDir.getAbsolutePath();
            } catch (Throwable ignored) {
            }
        }
        return cacheDirPath;
    }
}
