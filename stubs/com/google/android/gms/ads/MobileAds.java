// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served here), written
// from this project's callers. No ad ever loads: every load reports a failure, so each flow that
// waits on an ad goes on at once.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }

    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    }
}
