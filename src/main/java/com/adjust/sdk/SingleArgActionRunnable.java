/*
 * Defers one argument-free static call on a stored target, picked by selector. Values 0 to 5 each
 * reach a different class's method, and any other value, negatives included, calls y3_2.l.
 */
package com.adjust.sdk;

import com.applovin.impl.adview.a_2;
import com.applovin.impl.s1_2;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.applovin.impl.v1_2;
import com.applovin.impl.y3_2;

public final class SingleArgActionRunnable implements Runnable {
    public final int selector;
    public final Object target;

    /**
     * Nothing is checked when the target is stored; a target whose type does not fit the
     * selector's case throws ClassCastException only when run is called.
     */
    public SingleArgActionRunnable(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                ActivityHandler.u((ActivityHandler) target);
                break;
            case 1:
                a_2.u((a_2) target);
                break;
            case 2:
                com.applovin.impl.mediation.h_2.k((com.applovin.impl.mediation.h_2) target);
                break;
            case 3:
                s1_2.E((s1_2) target);
                break;
            case 4:
                AppLovinNativeAdImpl.w((AppLovinNativeAdImpl) target);
                break;
            case 5:
                v1_2.H((v1_2) target);
                break;
            default:
                y3_2.l((y3_2) target);
                break;
        }
    }
}
