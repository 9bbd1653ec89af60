// Stand-in for com.applovin.impl.c3_2 of the AppLovin SDK (com.applovin:applovin-sdk, not served here): only what com/adjust/sdk/*Runnable.java uses, the obfuscated calls as no-ops.
package com.applovin.impl;

import android.content.Context;

public class c3_2 {
    public static void b(c3_2 target, Context context) { }
}
