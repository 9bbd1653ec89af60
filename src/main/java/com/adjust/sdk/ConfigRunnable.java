/*
 * Defers one of six calls picked by selector on a stored target and argument. Most cases forward
 * the two objects to static methods. Case 4 runs a task and sends any Exception to a future held
 * by a j4.h_2$a wrapper, which is the shape MultiArgActionRunnable's default path builds before
 * handing a task to execute.
 */
package com.adjust.sdk;

import android.app.Activity;

import com.applovin.impl.mediation.MediationServiceImpl;
import com.applovin.impl.p0_2;
import com.applovin.impl.r1_2;
import com.applovin.mediation.MaxAd;

import j4.h_2$a;

import zendesk.core.Callback;

public final class ConfigRunnable implements Runnable {
    public final int selector;
    public final Object target;
    public final Object argument;

    public ConfigRunnable(int selector, Object target, Object argument) {
        this.selector = selector;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                ActivityHandler.g((ActivityHandler) target,
                    (AdjustConfig) argument);
                break;
            case 1:
                MediationServiceImpl.b_2.a(((MediationServiceImpl.b_2) target),
                    ((MaxAd) argument));
                break;
            case 2:
                p0_2.a((p0_2) target,
                    (Activity) argument);
                break;
            case 3:
                r1_2.h(((r1_2) target), (String) argument);
                break;
            // Selector 4 runs the task and passes any Exception to the owner's setException. Errors still
            // propagate, and success is not reported, unlike CallbackRunnable case 4.
            case 4:
                Runnable runnable = (Runnable) target;
                // If the wrapper or its this$0 is null, the catch throws NullPointerException, and
                // that exception, not the task's, leaves run.
                try { runnable.run(); }
                catch (Exception e) { ((h_2$a) argument).this$0.setException(e); }
                break;
            default:
                // argument is passed as a plain Object with no cast, so any value, null included,
                // reaches Callback.a.
                Callback.a(((Callback) target), argument);
                break;
        }
    }
}
