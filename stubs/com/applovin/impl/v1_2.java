// Stand-in for an obfuscated AppLovin SDK internal (com.applovin.impl.v1_2; the ad SDK is not
// rebuilt here): only the member app/template/TemplateRunnable.java calls, as a no-op.
package com.applovin.impl;

public class v1_2 {
    public static void D(v1_2 target) { }
}
