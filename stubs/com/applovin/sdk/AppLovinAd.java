// Stand-in for com.applovin.sdk.AppLovinAd of the AppLovin SDK (com.applovin:applovin-sdk, not served here): only what com/adjust/sdk/*Runnable.java uses.
package com.applovin.sdk;

public interface AppLovinAd {
}
