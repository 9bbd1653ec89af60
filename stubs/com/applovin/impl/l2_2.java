// Stand-in for com.applovin.impl.l2_2 of the AppLovin SDK (com.applovin:applovin-sdk, not served here): only what com/adjust/sdk/*Runnable.java uses, the obfuscated calls as no-ops.
package com.applovin.impl;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.impl.sdk.AppLovinError;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdLoadListener;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import java.util.Map;

public class l2_2 {
    public static void j(AppLovinAdClickListener listener, AppLovinAd ad) { }
    public static void N(AppLovinAdDisplayListener listener, AppLovinAd ad) { }
    public static void C(boolean flag, MaxAdListener listener, MaxAd ad) { }
    public static void u(AppLovinNativeAdLoadListener listener, AppLovinError error) { }
    public static void z(AppLovinAdRewardListener listener, AppLovinAd ad, Map map) { }
    public static void p(AppLovinAdViewEventListener listener, AppLovinAd ad, AppLovinAdView adView) { }
    public static void D(f2_2 target, String value) { }
}
