// Stand-in for com.applovin.impl.b8 of the AppLovin SDK (com.applovin:applovin-sdk, not served here): only what com/adjust/sdk/*Runnable.java uses, the obfuscated calls as no-ops.
package com.applovin.impl;

import android.webkit.WebView;

public class b8 {
    public static void f(WebView webView, String value) { }
}
