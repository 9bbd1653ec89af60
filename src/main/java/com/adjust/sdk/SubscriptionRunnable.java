package com.adjust.sdk;

import android.content.Context;

import com.applovin.impl.c3_2;
import com.applovin.impl.f2_2;
import com.applovin.impl.h2_2;
import com.applovin.impl.y7_2;
import com.applovin.sdk.AppLovinAd;

public final class SubscriptionRunnable implements Runnable {

    public final int selector;
    public final Object target;
    public final Object argument;

    public SubscriptionRunnable(int selector, Object target, Object argument) {
        this.selector = selector;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                ActivityHandler.w(((ActivityHandler) target),
                    ((AdjustPlayStoreSubscription) argument));
                break;
            case 1:
                c3_2.b((c3_2) target, ((Context) argument));
                break;
            case 2:
                h2_2.d(((h2_2) target),
                    ((AppLovinAd) argument));
                break;
            case 3:
                com.applovin.impl.l2_2.D(((f2_2) target),
                    ((String) argument));
                break;
            case 4:
                y7_2.e((y7_2) target, ((String) argument));
                break;
            // Selector 5 and above run the task and always run the scheduler afterwards, even when
            // the task throws, so the next queued task follows every run. (AppCompat's serial
            // executor hides its scheduleNext, so the target is the step that schedules the next.)
            default:
                Runnable scheduler = (Runnable) target;
                Runnable runnable = (Runnable) argument;
                // Throws NullPointerException if scheduler is null, before the task runs.
                scheduler.getClass();
                try {
                    runnable.run();
                } finally {
                    scheduler.run();
                }
                break;
        }
    }
}
