/*
 * Writes the given mode straight into the params' layoutInDisplayCutoutMode, overwriting the
 * previous value.
 */
package com.adjust.sdk;

import android.view.WindowManager;

public final class DisplayCutoutUtils {
    public static void setDisplayCutoutMode(WindowManager.LayoutParams params, int mode) {
        params.layoutInDisplayCutoutMode = mode;
    }
}
