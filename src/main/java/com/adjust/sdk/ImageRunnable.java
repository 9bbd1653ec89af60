/*
 * Defers one of six calls chosen by selector on a stored target and argument. Cases 0 to 4 forward
 * both objects to static methods. The default registers a Firebase Provider with a p_2 target
 * while holding that target's own lock.
 */
package com.adjust.sdk;

import android.net.Uri;
import android.widget.ImageView;

import com.applovin.impl.adview.a_2;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.applovin.mediation.MaxAd;
import com.applovin.sdk.AppLovinAd;

import i4.p_2;

public final class ImageRunnable implements Runnable {

    public final int selector;
    public final Object argument;
    public final Object target;

    public ImageRunnable(int selector, Object target, Object argument) {
        this.selector = selector;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                ActivityHandler.b(((ActivityHandler) target),
                    ((OnIsEnabledListener) argument));
                break;
            case 1:
                a_2.p((a_2) target, (AppLovinAd) argument);
                break;
            case 2:
                MaxFullscreenAdImpl.b_2.b((MaxFullscreenAdImpl.b_2) target, (MaxAd) argument);
                break;
            case 3:
                com.applovin.impl.sdk.nativeAd.b_2
                    .e((com.applovin.impl.sdk.nativeAd.b_2) target, (AppLovinNativeAdImpl) argument);
                break;
            case 4:
                // As in AdRevenueRunnable case 3, the Uri held in argument is passed before the
                // ImageView held in target.
                ImageViewUtils
                    .d((Uri) argument, ((ImageView) target));
                break;
            default:
                p_2 handler = ((p_2) target);
                com.google.firebase.inject.Provider adRef = ((com.google.firebase.inject.Provider) argument);
                // The lock ties the null check to the add for any code that also syncs on handler.
                // While b is null, the Provider is stored unresolved in a. Otherwise get() runs at
                // once and its result goes into b.
                synchronized (handler) {
                    if (null == handler.b) handler.a.add(adRef);
                    else handler.b.add(adRef.get());
                }
                break;
        }
    }
}
