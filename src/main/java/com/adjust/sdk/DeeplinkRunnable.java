/*
 * Defers either a deep-link call on an ActivityHandler or a timed message on a w_2. Each
 * constructor fixes the selector. In both forms the handler is held in argument, while extra holds
 * the deep link or the message string.
 */
package com.adjust.sdk;

import o4.r_2;
import o4.w_2;

public final class DeeplinkRunnable implements Runnable {
    public final int selector;
    public final Object argument;
    public final Object extra;
    /**
     * Passed unchanged to ActivityHandler.A in the first form and to delegate.i.b.c in the second.
     */
    public final long time;

    public DeeplinkRunnable(ActivityHandler handler, AdjustDeeplink deepLink, long time) {
        this.selector = 0;
        this.argument = handler;
        this.extra = deepLink;
        this.time = time;
    }

    public DeeplinkRunnable(w_2 handler, long time, String messageId) {
        this.selector = 1;
        this.argument = handler;
        this.time = time;
        this.extra = messageId;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                ActivityHandler.A((ActivityHandler) argument,
                    ((AdjustDeeplink) extra), time);
                break;
            default:
                // A null g makes the next line throw NullPointerException; a null n is handled by
                // the check below.
                r_2 delegate = ((w_2) argument).g;
                o4.z_2 state = delegate.n;
                // only passes the message on when there is no state or its flag is not set
                if (state == null || !state.e.get())
                    delegate.i.b.c(time, ((String) extra));
                break;
        }
    }
}
