// Stand-in for com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl of the AppLovin SDK (com.applovin:applovin-sdk, not served here): only what com/adjust/sdk/*Runnable.java uses, the obfuscated calls as no-ops.
package com.applovin.impl.sdk.nativeAd;

public class AppLovinNativeAdImpl {
    public static void w(AppLovinNativeAdImpl target) { }
}
