package downloader;

/**
 * Hears a download of ImageFileUtils from start to end; every call arrives on the UI thread.
 */
public interface DownloadListener {
    /**
     * First call of a download; PasteActivity shows its loading dialog here.
     */
    void onStart();

    /** Progress on a 0..100 scale. */
    void onProgress(int progress);

    void onSuccess();

    /** retry is true when the device is offline and the same download may be tried again. */
    void onFailure(boolean retry, String message);
}
