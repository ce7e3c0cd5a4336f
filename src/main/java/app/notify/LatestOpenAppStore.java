/*
 * Reads and writes the last app-open timestamp in PrefsStore under a single key. The read gives 0
 * when nothing was stored, and both calls throw unless PrefsStore.init ran first.
 */
package app.notify;

public class LatestOpenAppStore {
    private static final String KEY_LATEST_OPEN_APP = "latest_open_app";

    private LatestOpenAppStore() {
    }

    public static long getLatestOpenTime() {
        return PrefsStore.getInstance().get(KEY_LATEST_OPEN_APP, Long.class);
    }

    public static void setLatestOpenTime(long timestamp) {
        PrefsStore.getInstance().put(KEY_LATEST_OPEN_APP, timestamp);
    }
}
