// Stand-in for com.applovin.impl.sdk.n_2 of the AppLovin SDK (com.applovin:applovin-sdk, not served here): only what com/adjust/sdk/*Runnable.java uses, the obfuscated calls as no-ops.
package com.applovin.impl.sdk;

public class n_2 {
    public static void a(n_2 target, Long value, Object extra) { }
    public static void b(n_2 target, Long value) { }
}
