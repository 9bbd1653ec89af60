// Stand-in for com.applovin.impl.s1_2 of the AppLovin SDK (com.applovin:applovin-sdk, not served here): only what com/adjust/sdk/*Runnable.java uses, the obfuscated calls as no-ops.
package com.applovin.impl;

public class s1_2 {
    public static void E(s1_2 target) { }
    public static void D(s1_2 target) { }
}
