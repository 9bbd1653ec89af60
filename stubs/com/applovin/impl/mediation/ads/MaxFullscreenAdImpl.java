// Stand-in for com.applovin.impl.mediation.ads.MaxFullscreenAdImpl of the AppLovin SDK (com.applovin:applovin-sdk, not served here): only what com/adjust/sdk/*Runnable.java uses, the obfuscated calls as no-ops.
package com.applovin.impl.mediation.ads;

import com.applovin.impl.t2_2;
import com.applovin.mediation.MaxAd;

public class MaxFullscreenAdImpl {
    public static void i(MaxFullscreenAdImpl target) { }

    public static class b_2 {
        public static void f(b_2 target, t2_2 arg) { }
        public static void b(b_2 target, MaxAd ad) { }
    }
}
