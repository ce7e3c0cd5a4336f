/*
 * Static accessors over the shared PrefsStore instance, with one key constant for each stored
 * value. Each JSON list has a trio: has checks whether the key is present, get reads the stored
 * String, and set overwrites it. Callers such as FilterFragment check has before get. The rate is
 * only written here.
 */
package com.solvenor.catcamera.utils;

import app.notify.PrefsStore;

/**
 * The editor's stored settings: the JSON lists ConfigLoader fills, and the rating state. PrefsStore
 * must be initialised first.
 */
public class AppPrefs {
    /**
     * These strings are the stored keys, so renaming one loses the data already saved under it.
     */
    private static final String BACKGROUND_JSON = "background_json";
    private static final String FILTER_JSON = "filter_json";
    private static final String FRAME_JSON = "frame_json";
    private static final String STICKER_JSON = "sticker_json";
    private static final String OVERLAY_JSON = "overlay_json";
    /**
     * Stored as an int, unlike the JSON keys, which hold Strings.
     */
    private static final String RATE = "rate";

    public static boolean hasBackgroundJson() {
        // Answers whether the key is present, not whether its JSON is empty or valid.
        return PrefsStore.getInstance().contains(BACKGROUND_JSON);
    }

    public static String getBackgroundJson() {
        // Read back as a String, which matches what setBackgroundJson stores.
        return PrefsStore.getInstance().get(BACKGROUND_JSON, String.class);
    }

    public static void setBackgroundJson(String json) {
        PrefsStore.getInstance().put(BACKGROUND_JSON, json);
    }

    public static boolean hasFilterJson() {
        return PrefsStore.getInstance().contains(FILTER_JSON);
    }

    public static String getFilterJson() {
        return PrefsStore.getInstance().get(FILTER_JSON, String.class);
    }

    public static void setFilterJson(String json) {
        PrefsStore.getInstance().put(FILTER_JSON, json);
    }

    public static boolean hasFrameJson() {
        return PrefsStore.getInstance().contains(FRAME_JSON);
    }

    public static String getFrameJson() {
        return PrefsStore.getInstance().get(FRAME_JSON, String.class);
    }

    public static void setFrameJson(String json) {
        PrefsStore.getInstance().put(FRAME_JSON, json);
    }

    public static boolean hasStickerJson() {
        return PrefsStore.getInstance().contains(STICKER_JSON);
    }

    public static String getStickerJson() {
        return PrefsStore.getInstance().get(STICKER_JSON, String.class);
    }

    public static void setStickerJson(String json) {
        PrefsStore.getInstance().put(STICKER_JSON, json);
    }

    public static boolean hasOverlayJson() {
        return PrefsStore.getInstance().contains(OVERLAY_JSON);
    }

    public static String getOverlayJson() {
        return PrefsStore.getInstance().get(OVERLAY_JSON, String.class);
    }

    public static void setOverlayJson(String json) {
        PrefsStore.getInstance().put(OVERLAY_JSON, json);
    }

    public static void setRate(int rate) {
        // Overwrites any earlier value.
        PrefsStore.getInstance().put(RATE, rate);
    }
}
