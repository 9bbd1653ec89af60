/*
 * Holds no state beyond a fixed listener array, which is shared by every host activity. Each
 * static method forwards one lifecycle callback to every listener in turn.
 */
package com.lorrafen.wrappers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Lifecycle fan-out called by the host activities (TemplateActivity, SplashActivity); it owns the
 * listeners, one instance each, and calls them in this order.
 */
public final class WrapperAndroid {

    /**
     * The array is built once at class load. Reordering it changes which listener sees each
     * callback first.
     */
    private static final IActivityListener[] _listeners = new IActivityListener[] {
            new EasyUtils(),
            new IntentExtrasReader(),
            new DeeplinkActivityListener(),
            new ActivityLogger()
    };

    /**
     * The private constructor means the class is used only through its static methods.
     */
    private WrapperAndroid() { }

    /**
     * The same loop is used in all four methods. A listener that throws stops the later listeners
     * for that callback.
     */
    public static void OnCreate(Activity activity, Bundle savedInstanceState) {
        for (IActivityListener listener : _listeners) {
            listener.OnCreate(activity, savedInstanceState);
        }
    }

    public static void OnNewIntent(Activity activity, Intent intent) {
        for (IActivityListener listener : _listeners) {
            listener.OnNewIntent(activity, intent);
        }
    }

    public static void OnPause(Activity activity) {
        for (IActivityListener listener : _listeners) {
            listener.OnPause(activity);
        }
    }

    public static void OnResume(Activity activity) {
        for (IActivityListener listener : _listeners) {
            listener.OnResume(activity);
        }
    }
}
