// Stand-in for an obfuscated AppLovin SDK internal (com.applovin.impl.adview.a_2; the ad SDK is not
// rebuilt here): only the member app/template/TemplateRunnable.java calls, as a no-op.
package com.applovin.impl.adview;

import android.webkit.WebView;

public class a_2 {
    public static void d(WebView webView) { }
}
