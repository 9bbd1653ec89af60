// Stand-in for com.applovin.impl.sdk.k_2 of the AppLovin SDK (com.applovin:applovin-sdk, not served here): only what com/adjust/sdk/*Runnable.java uses, the obfuscated calls as no-ops.
package com.applovin.impl.sdk;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;

public class k_2 {
    public static void m(k_2 target, AppLovinSdk.SdkInitializationListener listener) { }
    public static void n(k_2 target, AppLovinSdkInitializationConfiguration configuration) { }
}
