// Stand-in for com.applovin.impl.g4_2 of the AppLovin SDK (com.applovin:applovin-sdk, not served here): only what com/adjust/sdk/*Runnable.java uses, the obfuscated calls as no-ops.
package com.applovin.impl;

public class g4_2 {
    public static void c(g4_2 target, b_2 arg) { }

    public static class b_2 { }
}
