// Stand-in for com.applovin.impl.sdk.AppLovinError of the AppLovin SDK (com.applovin:applovin-sdk, not served here): only what com/adjust/sdk/*Runnable.java uses.
package com.applovin.impl.sdk;

public class AppLovinError {
}
