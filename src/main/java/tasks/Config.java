package tasks;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

/**
 * Runnable posted by TemplateActivity (after create, on resume, on regaining focus). Kind 1
 * re-applies the host's bar policy on the target activity's window: status bar shown, navigation
 * bar hidden (swipe shows it transiently), as InsetsWatcher and SystemUiWatcher do on changes.
 */
public final class Config implements Runnable {
    public final Object target;
    public final int kind;

    public Config(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 1) {
            return;
        }
        Window window = ((Activity) target).getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController controller = window.getInsetsController();
            if (controller != null) {
                controller.show(WindowInsets.Type.statusBars());
                controller.hide(WindowInsets.Type.navigationBars());
                controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            View decorView = window.getDecorView();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Keeps the light-status-bar bit; 4866 is layout-stable, hide-navigation,
            // layout-hide-navigation and immersive-sticky, without the fullscreen bit.
            int lightBit = decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(lightBit | 4866);
        }
    }
}
