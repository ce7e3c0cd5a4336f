/*
 * Listens to the purchase flow started from MainActivity's discount dialog. Once
 * BaseBillingActivity reports a premium user, it stores the premium flag, disables ads and
 * discounts, and tells the activity to update; start events are ignored.
 */
package vn.dravatra.background.removebg;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.lanbenix.adsmodule.AdUnitIds;
import com.lanbenix.billing.billing.BillingActivityLifeCycle;

import java.util.List;

import app.discount.DiscountSettings;
import prefs.PremiumPrefs;

import vn.dravatra.background.removebg.base.BaseBillingActivity;

class PurchaseCallback implements BillingActivityLifeCycle.PurchaseFlowListener {
    final MainActivity mainActivity;

    PurchaseCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onFlowStarted() {

    }

    /**
     * Decides from BaseBillingActivity's premium status rather than from billingResult or
     * purchases, so nothing happens unless that status is premium.
     */
    @Override
    public void onPurchaseResult(@NonNull BillingResult billingResult, @Nullable List<? extends Purchase> purchases) {
        if (BaseBillingActivity.isPremiumUser()) {
            PremiumPrefs.setPremium(mainActivity, true);
            AdUnitIds.adsDisabled = true;
            DiscountSettings.setShowDiscount(false);
            mainActivity.onPurchaseStateChanged(true);
        }
    }
}
