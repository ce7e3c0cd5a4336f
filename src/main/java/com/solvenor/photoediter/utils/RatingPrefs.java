package com.solvenor.photoediter.utils;

import app.notify.PrefsStore;

/**
 * The rating answers: the state of the prompt after a save (0 unanswered, 1 rated, 2 later,
 * 3 never, -1 cancelled) and whether the result screen's rate screen was finished. PrefsStore must
 * be initialised first. It also keeps the style the home screen picked for the style screen (0
 * cartoon, 1 deep art).
 */
public class RatingPrefs {
    /**
     * Values are saved under these keys, so renaming one loses what users already answered.
     */
    private static final String RATE_STATE = "photo_rate_state";
    private static final String RATED = "photo_rated";
    private static final String STYLE = "photo_style";

    public static int getRateState() {
        return PrefsStore.getInstance().get(RATE_STATE, Integer.class);
    }

    public static void setRateState(int state) {
        PrefsStore.getInstance().put(RATE_STATE, state);
    }

    public static boolean isRated() {
        return PrefsStore.getInstance().get(RATED, Boolean.class);
    }

    public static void setRated(boolean rated) {
        PrefsStore.getInstance().put(RATED, rated);
    }

    public static int getStyle() {
        // StyleActivity treats 1 as deep art and any other value as cartoon.
        return PrefsStore.getInstance().get(STYLE, Integer.class);
    }

    public static void setStyle(int style) {
        PrefsStore.getInstance().put(STYLE, style);
    }
}
