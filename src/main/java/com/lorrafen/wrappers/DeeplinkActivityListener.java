package com.lorrafen.wrappers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Keeps the data URI of the launch intent or of a new intent as the deep link, until Unity resets
 * it. An intent without data leaves the kept link alone, so the splash activity's link survives
 * the start of the Unity activity. No link reads as "".
 */
public final class DeeplinkActivityListener implements IActivityListener {

    private static String _deeplink = "";

    public static String GetDeeplink() {
        return _deeplink;
    }

    public static void ResetDeeplink() {
        _deeplink = "";
    }

    private static void ApplyIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Uri data = intent.getData();
        if (data != null) {
            _deeplink = data.toString();
        }
    }

    @Override
    public void OnCreate(Activity activity, Bundle savedInstanceState) {
        ApplyIntent(activity.getIntent());
    }

    @Override
    public void OnNewIntent(Activity activity, Intent intent) {
        ApplyIntent(intent);
    }

    @Override
    public void OnPause(Activity activity) { }

    @Override
    public void OnResume(Activity activity) { }
}
