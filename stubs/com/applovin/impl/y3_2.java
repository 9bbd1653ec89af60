// Stand-in for an obfuscated AppLovin SDK internal (com.applovin.impl.y3_2; the ad SDK is not
// rebuilt here): only the members app/template/TemplateRunnable.java and com/adjust/sdk/*Runnable.java
// call, as no-ops.
package com.applovin.impl;

public class y3_2 {
    public static void m(y3_2 target) { }
    public static void l(y3_2 target) { }
}
