// Stand-in for com.applovin.impl.r1_2 of the AppLovin SDK (com.applovin:applovin-sdk, not served here): only what com/adjust/sdk/*Runnable.java uses, the obfuscated calls as no-ops.
package com.applovin.impl;

public class r1_2 {
    public static void m(com.applovin.impl.adview.g_2 target, Runnable runnable) { }
    public static void h(r1_2 target, String value) { }
    public static void k(r1_2 target, String value) { }
}
