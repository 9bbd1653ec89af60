// Stand-in for com.applovin.impl.s3 of the AppLovin SDK (com.applovin:applovin-sdk, not served here): only what com/adjust/sdk/*Runnable.java uses, the obfuscated calls as no-ops.
package com.applovin.impl;

import android.webkit.WebView;

public class s3 {
    public static void b(s3 target, WebView webView) { }
}
