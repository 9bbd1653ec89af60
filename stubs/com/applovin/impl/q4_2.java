// Stand-in for com.applovin.impl.q4_2 of the AppLovin SDK (com.applovin:applovin-sdk, not served here): only what com/adjust/sdk/*Runnable.java uses, the obfuscated calls as no-ops.
package com.applovin.impl;

public class q4_2 {
    public static class a_2 { }
}
