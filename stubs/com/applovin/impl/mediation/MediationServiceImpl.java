// Stand-in for com.applovin.impl.mediation.MediationServiceImpl of the AppLovin SDK (com.applovin:applovin-sdk, not served here): only what com/adjust/sdk/*Runnable.java uses, the obfuscated calls as no-ops.
package com.applovin.impl.mediation;

import com.applovin.mediation.MaxAd;

public class MediationServiceImpl {
    public static class b_2 {
        public static void a(b_2 target, MaxAd ad) { }
    }
}
