// Stand-in for com.applovin.sdk.AppLovinSdkInitializationConfiguration of the AppLovin SDK (com.applovin:applovin-sdk, not served here): only what com/adjust/sdk/*Runnable.java uses.
package com.applovin.sdk;

public class AppLovinSdkInitializationConfiguration {
}
