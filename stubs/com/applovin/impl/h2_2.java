// Stand-in for com.applovin.impl.h2_2 of the AppLovin SDK (com.applovin:applovin-sdk, not served here): only what com/adjust/sdk/*Runnable.java uses, the obfuscated calls as no-ops.
package com.applovin.impl;

import com.applovin.sdk.AppLovinAd;

public class h2_2 {
    public static void d(h2_2 target, AppLovinAd ad) { }
}
