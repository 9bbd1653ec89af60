// Stand-in for com.applovin.impl.sdk.nativeAd.AppLovinNativeAdLoadListener of the AppLovin SDK (com.applovin:applovin-sdk, not served here): only what com/adjust/sdk/*Runnable.java uses.
package com.applovin.impl.sdk.nativeAd;

public interface AppLovinNativeAdLoadListener {
}
