/*
 * Defers one of six calls chosen by selector on a stored target and argument. Case 0 gives
 * ActivityHandler.h the string before the handler. Cases 1 to 4 forward target then argument to
 * static methods, and the default calls c on the target.
 */
package com.adjust.sdk;

import android.view.View;

import com.applovin.impl.d0_2;
import com.applovin.impl.l2_2;
import com.applovin.impl.r1_2;
import com.applovin.impl.sdk.AppLovinError;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdLoadListener;
import com.applovin.sdk.AppLovinSdk;

import o4.r_2;

public final class ListenerRunnable implements Runnable {
    public final int selector;
    public final Object target;
    public final Object argument;

    public ListenerRunnable(int selector, Object target, Object argument) {
        this.selector = selector;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                ActivityHandler.h((String) argument,
                    (ActivityHandler) target);
                break;
            case 1:
                d0_2.a((d0_2) target, (View) argument);
                break;
            case 2:
                l2_2.u(((AppLovinNativeAdLoadListener) target),
                    (AppLovinError) argument);
                break;
            case 3:
                r1_2
                    .k(((r1_2) target), ((String) argument));
                break;
            case 4:
                com.applovin.impl.sdk.k_2.m((com.applovin.impl.sdk.k_2) target,
                    (AppLovinSdk.SdkInitializationListener) argument);
                break;
            // Here r_2 is o4.r_2 from the imports, not the com.applovin.impl.sdk.r_2 used by
            // TouchRunnable and MultiArgActionRunnable. Its second argument is always
            // Boolean.FALSE.
            default:
                ((r_2) target)
                    .c(
                        (String) argument,
                        Boolean.FALSE);
                break;
        }
    }
}
