// Stand-in for an obfuscated AppLovin SDK internal (com.applovin.impl.y3_2; the ad SDK is not
// rebuilt here): only the member app/template/TemplateRunnable.java calls, as a no-op.
package com.applovin.impl;

public class y3_2 {
    public static void m(y3_2 target) { }
}
