/*
 * Defers one of six calls chosen by selector on a stored target and argument. The three-argument
 * constructor accepts any selector. The two-string constructor fixes the selector to 5, which
 * lands on the default path and forwards both strings to WrapperMessageSender.postMessageToUnity.
 */
package com.adjust.sdk;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.widget.ImageView;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.impl.h2_2;
import com.applovin.impl.s3;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.lorrafen.wrappers.WrapperMessageSender;

public final class StringPairRunnable implements Runnable {

    public final int selector;
    public final Object target;
    public final Object argument;

    public StringPairRunnable(int selector, Object target, Object argument) {
        this.selector = selector;
        this.target = target;
        this.argument = argument;
    }

    /**
     * The message id goes into argument and the JSON string into target, so run passes them out in
     * constructor order: the id first and the JSON second.
     */
    public StringPairRunnable(String messageId, String jsonObjString) {
        this.selector = 5;
        this.argument = messageId;
        this.target = jsonObjString;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                ActivityHandler.d(((String) argument),
                    ((ActivityHandler) target));
                break;
            case 1:
                AppLovinFullscreenActivity.a(((AppLovinFullscreenActivity) target),
                    ((h2_2) argument));
                break;
            case 2:
                s3.b(((s3) target),
                    ((WebView) argument));
                break;
            case 3:
                com.applovin.impl.sdk.k_2
                    .n((com.applovin.impl.sdk.k_2) target,
                        (AppLovinSdkInitializationConfiguration) argument);
                break;
            case 4:
                ImageViewUtils
                    .b(((ImageView) target),
                        ((Bitmap) argument));
                break;
            // Selector values of 5 and above, and negative ones, reach this branch; no break is
            // needed because it is the last one.
            default:
                WrapperMessageSender
                    .postMessageToUnity(((String) argument),
                    ((String)target));
        }
    }
}
