/*
 * Defers one of three static calls chosen by selector. Selector 0 forwards an ActivityHandler and
 * an AdjustEvent, selector 1 a WebView and a String to b8.f, and every other value an
 * AppLovinAdDisplayListener and an AppLovinAd to l2_2.N.
 */
package com.adjust.sdk;

import android.webkit.WebView;

import com.applovin.impl.b8;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

public final class AdEventRunnable implements Runnable {

    public final int selector;
    public final Object target;
    public final Object argument;

    public AdEventRunnable(int selector, Object target, Object argument) {
        this.selector = selector;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Nothing is checked at construction, so a target or argument of the wrong type for the
        // chosen case fails with ClassCastException only when run is called.
        switch (selector) {
            case 0:
                ActivityHandler.v(((ActivityHandler) target),
                    ((AdjustEvent) argument));
                break;
            case 1:
                b8.f((WebView) target, (String) argument);
                break;
            default:
                com.applovin.impl.l2_2.N(((AppLovinAdDisplayListener) target),
                    ((AppLovinAd) argument));
                break;
        }
    }
}
