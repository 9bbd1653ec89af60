// Stand-in for com.applovin.adview.AppLovinAdViewEventListener of the AppLovin SDK (com.applovin:applovin-sdk, not served here): only what com/adjust/sdk/*Runnable.java uses.
package com.applovin.adview;

public interface AppLovinAdViewEventListener {
}
