// Stand-in for an obfuscated AppLovin SDK internal (com.applovin.impl.sdk.l_2; the ad SDK is not
// rebuilt here): only the member app/template/TemplateRunnable.java calls, as a no-op.
package com.applovin.impl.sdk;

public class l_2 {
    public static void b(l_2 target) { }
}
