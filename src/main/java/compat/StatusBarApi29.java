package compat;

import android.view.Window;

import androidx.annotation.RequiresApi;

/** API 29 status-bar tweak used by EasyUtils.SetStatusBarStyle. */
@RequiresApi(29)
public final class StatusBarApi29 {
    private StatusBarApi29() { }

    /**
     * Turns off the contrast scrim API 29 may draw behind a transparent status bar, so the colour
     * that was just set is shown as it is.
     */
    public static void apply(Window window) {
        window.setStatusBarContrastEnforced(false);
    }
}
