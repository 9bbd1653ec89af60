// Stand-in for com.applovin.impl.sdk.r_2 of the AppLovin SDK (com.applovin:applovin-sdk, not served here): only what com/adjust/sdk/*Runnable.java uses, the obfuscated calls as no-ops.
package com.applovin.impl.sdk;

import android.view.InputEvent;
import java.util.List;

public class r_2 {
    public static void b(r_2 target, List list, InputEvent event) { }
    public static void a(r_2 target, String value) { }
}
