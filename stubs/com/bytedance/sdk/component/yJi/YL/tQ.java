// Stand-in for a Pangle SDK internal type (the SDK behind com.google.ads.mediation:pangle, not
// served here), written from this project's callers: app/config/ConfigManager.java. Plain: the
// builder takes the name and the three timeouts and builds a config that nothing reads.
package com.bytedance.sdk.component.yJi.YL;

import java.util.concurrent.TimeUnit;

public class tQ {
    public static class YL {
        public YL(String name) {
        }

        public YL YL(long timeout, TimeUnit unit) {
            return this;
        }

        public YL yJi(long timeout, TimeUnit unit) {
            return this;
        }

        public YL PoC(long timeout, TimeUnit unit) {
            return this;
        }

        public tQ YL() {
            return new tQ();
        }
    }
}
