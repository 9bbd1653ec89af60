// Stand-in for com.applovin.impl.mediation.ads.MaxAdViewImpl of the AppLovin SDK (com.applovin:applovin-sdk, not served here): only what com/adjust/sdk/*Runnable.java uses, the obfuscated calls as no-ops.
package com.applovin.impl.mediation.ads;

import com.applovin.impl.s2_2;

public class MaxAdViewImpl {
    public static void c(MaxAdViewImpl target, s2_2 arg) { }
}
