// Stand-in for an obfuscated AppLovin SDK internal (com.applovin.impl.v1_2; the ad SDK is not
// rebuilt here): only the members app/template/TemplateRunnable.java and com/adjust/sdk/*Runnable.java
// call, as no-ops.
package com.applovin.impl;

public class v1_2 {
    public static void D(v1_2 target) { }
    public static void L(v1_2 target) { }
    public static void F(v1_2 target, String value) { }
    public static void H(v1_2 target) { }
    public static void K(v1_2 target) { }
}
