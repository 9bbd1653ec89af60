/*
 * Defers one of two three-object calls. Selector 0 hands an ActivityHandler, an AdjustEvent and a
 * purchase-verification listener to ActivityHandler.Y. Any other value hands a mediation h_2,
 * adapter response parameters and an Activity to h_2.b.
 */
package com.adjust.sdk;

import android.app.Activity;

import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;

public final class VerificationRunnable implements Runnable {

    public final Object argument;
    public final int selector;
    public final Object target;
    public final Object extra;

    public VerificationRunnable(Object target, Object argument, Object extra, int selector) {
        this.selector = selector;
        this.target = target;
        this.argument = argument;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                // Takes the same three types as MultiArgActionRunnable case 0, but calls Y rather
                // than S.
                ActivityHandler.Y(((ActivityHandler) target),
                    ((AdjustEvent) argument),
                    ((OnPurchaseVerificationFinishedListener) extra));
                break;
            default:
                com.applovin.impl.mediation.h_2.b((com.applovin.impl.mediation.h_2) target,
                    (MaxAdapterResponseParameters) argument,
                    (Activity) extra);
                break;
        }
    }
}
