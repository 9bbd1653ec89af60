/*
 * Defers one of two static calls on a stored object: selector 0 passes target to
 * ActivityHandler.C, and every other selector value, negatives included, passes it to v1_2.L.
 */
package com.adjust.sdk;

import com.applovin.impl.v1_2;

public final class ActionRunnable implements Runnable {

    public final int selector;
    public final Object target;

    public ActionRunnable(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                ActivityHandler.C((ActivityHandler) target);
                break;
            default:
                v1_2.L((v1_2) target);
                break;
        }
    }
}
