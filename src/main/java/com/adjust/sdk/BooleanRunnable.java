/*
 * Pairs a stored target and argument with a boolean so that one of two static calls can run later.
 * Each constructor fixes the selector, so an instance built with the first constructor always
 * reaches ActivityHandler.M and one built with the second always reaches l2_2.C.
 */
package com.adjust.sdk;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public final class BooleanRunnable implements Runnable {

    public final int selector;
    public final Object target;
    public final boolean flag;
    public final Object argument;

    public BooleanRunnable(ActivityHandler activityHandler, boolean enabled, String messageId) {
        selector = 0;
        target = activityHandler;
        flag = enabled;
        argument = messageId;
    }

    public BooleanRunnable(boolean debugEnabled, MaxAdListener listener, MaxAd ad) {
        selector = 1;
        flag = debugEnabled;
        target = listener;
        argument = ad;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                ActivityHandler.M((ActivityHandler) target, flag, ((String) argument));
                break;
            default:
                // l2_2.C takes the flag first, ahead of the listener and the ad, while
                // ActivityHandler.M takes it second, after the handler.
                com.applovin.impl.l2_2.C(flag, ((MaxAdListener) target),
                    ((MaxAd) argument));
                break;
        }
    }
}
