// Stand-in for an obfuscated AppLovin SDK internal (com.applovin.impl.adview.a_2; the ad SDK is not
// rebuilt here): only the members app/template/TemplateRunnable.java and com/adjust/sdk/*Runnable.java
// call, as no-ops.
package com.applovin.impl.adview;

import android.view.MotionEvent;
import android.webkit.WebView;

import com.applovin.sdk.AppLovinAd;

public class a_2 {
    public static void d(WebView webView) { }
    public static void u(a_2 target) { }
    public static void k(a_2 target) { }
    public static void p(a_2 target, AppLovinAd ad) { }
    public static void a(a_2 target, MotionEvent event) { }
}
