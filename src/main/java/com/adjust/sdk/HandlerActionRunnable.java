/*
 * Gives a number of unrelated objects one Runnable shape, so that each can be queued and later
 * receive one argument-free call. The only state is the final selector and target, both fixed at
 * construction. A single instance can therefore be run repeatedly and makes the same call each
 * time.
 */
package com.adjust.sdk;

import com.applovin.impl.adview.a_2;
import com.applovin.impl.c2_2;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.s1_2;
import com.applovin.impl.v1_2;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;

/**
 * Calls one static method on target, chosen by selector. Values 0 to 6 are explicit; anything else
 * calls WorkInitializer.ensureContextsScheduled, so target must then be a WorkInitializer.
 */
public final class HandlerActionRunnable implements Runnable {
    public final int selector;
    public final Object target;

    /**
     * The handler parameter is stored as target whatever its type. A mismatch with the selector's
     * case shows up only when run casts it and throws ClassCastException.
     */
    public HandlerActionRunnable(Object handler, int selector) {
        this.selector = selector;
        this.target = handler;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                ActivityHandler.a((ActivityHandler) target);
                break;
            case 1:
                a_2.k((a_2) target);
                break;
            case 2:
                c2_2.c((c2_2) target);
                break;
            case 3:
                MaxFullscreenAdImpl.i((MaxFullscreenAdImpl) target);
                break;
            case 4:
                s1_2.D((s1_2) target);
                break;
            case 5:
                com.applovin.impl.sdk.d_2.d((com.applovin.impl.sdk.d_2) target);
                break;
            case 6:
                v1_2.K((v1_2) target);
                break;
            default:
                ((WorkInitializer) target).ensureContextsScheduled();
                break;
        }
    }
}
