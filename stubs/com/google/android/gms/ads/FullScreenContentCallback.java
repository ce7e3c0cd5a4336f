// Stand-in for Google Mobile Ads (play-services-ads, not served here): see MobileAds.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }
}
