/*
 * Defers one of four calls chosen by selector on a stored target and argument. Case 0 gives
 * ActivityHandler.o the string before the handler, and the other cases pass target then argument.
 */
package com.adjust.sdk;

import android.view.MotionEvent;

import com.applovin.impl.adview.a_2;
import com.applovin.impl.sdk.r_2;

public final class TouchRunnable implements Runnable {

    public final int selector;
    public final Object target;
    public final Object argument;

    public TouchRunnable(int selector, Object target, Object argument) {
        this.selector = selector;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                ActivityHandler.o(((String) argument),
                    ((ActivityHandler) target));
                break;
            case 1:
                a_2.a((a_2) target, (MotionEvent) argument);
                break;
            case 2:
                com.applovin.impl.sdk.n_2.b((com.applovin.impl.sdk.n_2) target, (Long) argument);
                break;
            default:
                // r_2 is the com.applovin.impl.sdk.r_2 import, the same class that
                // MultiArgActionRunnable case 3 calls.
                r_2.a((r_2) target, ((String) argument));
                break;
        }
    }
}
