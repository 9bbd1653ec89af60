// Stand-in for com.applovin.impl.mediation.h_2 of the AppLovin SDK (com.applovin:applovin-sdk, not served here): only what com/adjust/sdk/*Runnable.java uses, the obfuscated calls as no-ops.
package com.applovin.impl.mediation;

import android.app.Activity;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;

public class h_2 {
    public static void k(h_2 target) { }
    public static void b(h_2 target, MaxAdapterResponseParameters parameters, Activity activity) { }
}
