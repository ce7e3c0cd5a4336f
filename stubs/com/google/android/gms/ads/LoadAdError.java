// Stand-in for Google Mobile Ads (play-services-ads, not served here): see MobileAds.
package com.google.android.gms.ads;

public final class LoadAdError {
}
