// Stand-in for the Pangle mediation adapter of Google Mobile Ads (not served here): it keeps nothing,
// as the ads stand-in (see com.google.android.gms.ads.MobileAds) loads no ad.
package com.google.ads.mediation.pangle;

public final class PangleMediationAdapter {
    private PangleMediationAdapter() {
    }

    public static void setGDPRConsent(int consent) {
    }
}
