/*
 * Defers one of five calls chosen by selector, each using three stored objects. Cases 0 to 3
 * forward the objects to static methods. The default does not run the task itself. It wraps the
 * task in a ConfigRunnable with selector 4 and passes that to execute on the j4.g_2 target's a
 * field, so the task runs later and any Exception it throws goes to the future behind the h_2$a
 * wrapper.
 */
package com.adjust.sdk;

import android.view.InputEvent;

import com.applovin.impl.sdk.r_2;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdRewardListener;

import j4.h_2$a;

import java.util.List;
import java.util.Map;

public final class MultiArgActionRunnable implements Runnable {

    public final Object argument;
    public final int selector;
    public final Object target;
    public final Object extra;

    public MultiArgActionRunnable(Object target, Object argument, Object extra, int selector) {
        this.selector = selector;
        this.target = target;
        this.argument = argument;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                ActivityHandler.S(((ActivityHandler) target),
                    ((AdjustEvent) argument),
                    ((OnPurchaseVerificationFinishedListener) extra));
                break;
            case 1:
                com.applovin.impl.l2_2
                    .z((AppLovinAdRewardListener) target, (AppLovinAd) argument, ((Map) extra));
                break;
            case 2:
                // TouchRunnable case 2 passes n_2.b only a Long; this call gives n_2.a the Long
                // and extra, uncast.
                com.applovin.impl.sdk.n_2
                    .a((com.applovin.impl.sdk.n_2) target, (Long) argument, extra);
                break;
            case 3:
                r_2.b(
                        (r_2) target,
                        (List) argument,
                        (InputEvent) extra);
                break;
            default:
                ((j4.g_2) target)
                    .a.execute(new ConfigRunnable(4, (Runnable) argument, ((h_2$a) extra)));
                break;
        }
    }
}
