// Stand-in for Google Mobile Ads (play-services-ads, not served here): see MobileAds.
package com.google.android.gms.ads;

import java.util.List;

public final class RequestConfiguration {
    public static final class Builder {
        /**
         * The ids are dropped; Google Mobile Ads would treat requests from those devices as test
         * requests.
         */
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
