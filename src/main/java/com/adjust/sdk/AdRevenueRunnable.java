/*
 * Defers one of five calls, picked by selector, on a stored target and argument. The constructor
 * checks nothing, so the types that each case casts to must match what the caller stored, or run
 * throws ClassCastException.
 */
package com.adjust.sdk;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import android.net.Uri;
import android.widget.ImageView;

import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.r1_2;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.applovin.impl.t2_2;

import java.util.Map;

public final class AdRevenueRunnable implements Runnable {
    public final int selector;
    public final Object target;
    public final Object argument;

    public AdRevenueRunnable(int selector, Object target, Object argument) {
        this.selector = selector;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                ActivityHandler.q((ActivityHandler) target, ((AdjustAdRevenue) argument));
                break;
            case 1:
                // Calls the static f declared on the nested MaxFullscreenAdImpl.b_2, with target
                // cast to that nested type.
                MaxFullscreenAdImpl.b_2
                    .f((MaxFullscreenAdImpl.b_2) target, ((t2_2) argument));
                break;
            case 2:
                r1_2.m((com.applovin.impl.adview.g_2) target, (Runnable) argument);
                break;
            case 3:
                // The order flips here: the Uri stored as argument goes first and the ImageView
                // stored as target goes second, matching ImageViewUtils.c's parameter order.
                ImageViewUtils.c((Uri) argument, ((ImageView) target));
                break;
            // Selector 4 and above: target is a Map entry whose key is an EventHandler; the entry's
            // value is never read.
            default:
                ((EventHandler) ((Map.Entry) target).getKey()).handle((Event) argument);
                break;
        }
    }
}
