// Stand-in for com.applovin.impl.sdk.d_2 of the AppLovin SDK (com.applovin:applovin-sdk, not served here): only what com/adjust/sdk/*Runnable.java uses, the obfuscated calls as no-ops.
package com.applovin.impl.sdk;

public class d_2 {
    public static void d(d_2 target) { }
}
