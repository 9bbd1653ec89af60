// Stand-in for com.applovin.adview.AppLovinFullscreenActivity of the AppLovin SDK (com.applovin:applovin-sdk, not served here): only what com/adjust/sdk/*Runnable.java uses, the obfuscated calls as no-ops.
package com.applovin.adview;

import com.applovin.impl.h2_2;

public class AppLovinFullscreenActivity {
    public static void a(AppLovinFullscreenActivity target, h2_2 arg) { }
}
