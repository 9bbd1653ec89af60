/*
 * Bundles a selector, a target and one argument so that a chosen call can run later on whichever
 * thread executes it. Selectors 0 to 4 cast both objects and forward them to a static method. Any
 * other value, negatives included, takes the default path. That path replaces a string held in an
 * AtomicMarkableReference and queues a follow-up task only when the string changed.
 */
package com.adjust.sdk;

import com.applovin.impl.mediation.ads.MaxAdViewImpl;
import com.applovin.impl.s2_2;
import com.applovin.impl.sdk.AppLovinAdServiceImpl;
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;

import java.util.concurrent.atomic.AtomicMarkableReference;

import o4.w_2;

import q4.o_2;

public final class AdClickRunnable implements Runnable {

    public final int selector;
    public final Object target;
    public final Object argument;

    public AdClickRunnable(int selector, Object target, Object argument) {
        this.selector = selector;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                ActivityHandler.r(((ActivityHandler) target),
                    ((AdjustAdRevenue) argument));
                break;
            case 1:
                com.applovin.impl.l2_2.j(((AppLovinAdClickListener) target),
                    ((AppLovinAd) argument));
                break;
            case 2:
                MaxAdViewImpl.c((MaxAdViewImpl) target, (s2_2) argument);
                break;
            case 3:
                AppLovinAdServiceImpl.e(((AppLovinAdLoadListener) target),
                    ((com.applovin.impl.sdk.ad.b_2) argument));
                break;
            case 4:
                AppLovinAdapterAdViewListener.a((AppLovinAdapterAdViewListener) target, (AppLovinAd) argument);
                break;
            default:
                w_2 instance = (w_2) target;
                String key = (String)argument;
                o_2 metadata = instance.g.d;
                // getClass() throws NullPointerException when metadata is null, so the run stops
                // before the lock is taken and before anything is stored.
                metadata.getClass();
                String sanitized = q4.e_2.a(1024, (key));
                AtomicMarkableReference<String> ref = metadata.g;
                synchronized (ref) {
                    String current = metadata.g.getReference();
                    // The read, compare and set all happen under the lock on that reference
                    // object. Equality is null-safe, so a null stored value and a null new value
                    // count as equal. Any match returns from run at once, leaving the mark
                    // untouched and posting nothing.
                    if (sanitized == null ? current == null : sanitized.equals(current)) return;
                    metadata.g.set(sanitized, true);
                }
                // This is reached only after the lock is released, and only when the value was
                // replaced and marked.
                metadata.b.b.a((new L0.b_2(metadata, 10)));
                break;
        }
    }
}
