// Stand-in for com.applovin.impl.c2_2 of the AppLovin SDK (com.applovin:applovin-sdk, not served here): only what com/adjust/sdk/*Runnable.java uses, the obfuscated calls as no-ops.
package com.applovin.impl;

public class c2_2 {
    public static void c(c2_2 target) { }
}
