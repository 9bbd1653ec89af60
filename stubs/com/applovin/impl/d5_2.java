// Stand-in for com.applovin.impl.d5_2 of the AppLovin SDK (com.applovin:applovin-sdk, not served here): only what com/adjust/sdk/*Runnable.java uses, the obfuscated calls as no-ops.
package com.applovin.impl;

public class d5_2 {
    public static void e(d5_2 target, r4_2 arg, q4_2.a_2 extra) { }
}
