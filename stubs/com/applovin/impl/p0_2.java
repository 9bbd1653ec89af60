// Stand-in for com.applovin.impl.p0_2 of the AppLovin SDK (com.applovin:applovin-sdk, not served here): only what com/adjust/sdk/*Runnable.java uses, the obfuscated calls as no-ops.
package com.applovin.impl;

import android.app.Activity;

public class p0_2 {
    public static void a(p0_2 target, Activity activity) { }
}
