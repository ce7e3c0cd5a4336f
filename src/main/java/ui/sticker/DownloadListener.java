/*
 * Callbacks for sticker add, remove, edit and clear events.
 */
package ui.sticker;

public interface DownloadListener {

    void onStickerAdded();
    void onStickerRemoved(int file);
    void onStickerEdited(boolean visible, String file);
    void onStickerCleared();
}
