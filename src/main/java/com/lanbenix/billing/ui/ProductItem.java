package com.lanbenix.billing.ui;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * One row of a paywall's feature table: its title, its icon, and whether the free plan has it.
 */
public class ProductItem {
    @StringRes
    private final int resTitle;
    @DrawableRes
    private final int resIcon;
    private final boolean enabled;

    public ProductItem(@StringRes int resTitle, @DrawableRes int resIcon, boolean enabled) {
        this.resTitle = resTitle;
        this.resIcon = resIcon;
        this.enabled = enabled;
    }

    @StringRes
    public int getResTitle() {
        return resTitle;
    }

    @DrawableRes
    public int getResIcon() {
        return resIcon;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
