// Stand-in for com.applovin.impl.d0_2 of the AppLovin SDK (com.applovin:applovin-sdk, not served here): only what com/adjust/sdk/*Runnable.java uses, the obfuscated calls as no-ops.
package com.applovin.impl;

import android.view.View;

public class d0_2 {
    public static void a(d0_2 target, View view) { }
}
