// Stand-in for com.applovin.impl.y7_2 of the AppLovin SDK (com.applovin:applovin-sdk, not served here): only what com/adjust/sdk/*Runnable.java uses, the obfuscated calls as no-ops.
package com.applovin.impl;

public class y7_2 {
    public static void e(y7_2 target, String value) { }
}
