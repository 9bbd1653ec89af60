/*
 * Defers one of three static calls, picked by selector, that each take three stored objects. The
 * constructor takes target, argument, extra and then selector, and each case casts the stored
 * objects to the types its call needs.
 */
package com.adjust.sdk;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.impl.d5_2;
import com.applovin.impl.q4_2;
import com.applovin.impl.r4_2;
import com.applovin.sdk.AppLovinAd;

public final class EventRunnable implements Runnable {

    public final Object argument;
    public final int selector;
    public final Object target;
    public final Object extra;

    public EventRunnable(Object target, Object argument, Object extra, int selector) {
        this.selector = selector;
        this.target = target;
        this.argument = argument;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                // ActivityHandler.G receives the two strings first and the handler last, unlike
                // the order in which the constructor takes them.
                ActivityHandler.G(((String) argument), ((String) extra),
                    ((ActivityHandler) target));
                break;
            case 1:
                d5_2
                    .e((d5_2) target, (r4_2) argument,
                        ((q4_2.a_2) extra));
                break;
            default:
            // Any selector other than 0 or 1, negatives included, lands here; no break is needed
            // because this is the last branch.
            com.applovin.impl.l2_2.p((AppLovinAdViewEventListener) target, (AppLovinAd) argument,
                (AppLovinAdView) extra);
        }
    }
}
