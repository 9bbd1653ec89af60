/*
 * Each time insets are dispatched to the view, the listener uses the activity window's insets
 * controller to show the status bar again if it is hidden and to hide the navigation bar if it is
 * visible. It then hands the insets on to the view.
 */
package app.template;

import android.util.Log;

import com.lorrafen.template.TemplateActivity;

public final class InsetsWatcher implements android.view.View.OnApplyWindowInsetsListener {

    public final TemplateActivity activity;

    public InsetsWatcher(TemplateActivity activity) {
        this.activity = activity;
    }

    // Keeps the status bar shown and the navigation bar hidden.
    @Override // android.view.View.OnApplyWindowInsetsListener
    public final android.view.WindowInsets onApplyWindowInsets(android.view.View view, android.view.WindowInsets windowInsets) {
        // When the window gives no controller, neither bar is touched and only the view's own
        // inset handling runs.
        android.view.WindowInsetsController insetsController = this.activity.getWindow().getInsetsController();
        if (insetsController != null) {
            if (!windowInsets.isVisible(android.view.WindowInsets.Type.statusBars())) {
                Log.d("TemplateActivity", "Watcher: statusBars hidden — re-showing");
                insetsController.show(android.view.WindowInsets.Type.statusBars());
            }
            if (windowInsets.isVisible(android.view.WindowInsets.Type.navigationBars())) {
                Log.d("TemplateActivity", "Watcher: navigationBars visible — re-hiding");
                insetsController.hide(android.view.WindowInsets.Type.navigationBars());
                // With swipe behavior a swipe can bring the navigation bar back for a moment; a
                // later insets pass that reports it visible goes through this branch and hides it
                // again.
                insetsController.setSystemBarsBehavior(android.view.WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        }
        // Setting a listener replaces the view's default inset handling, so calling
        // view.onApplyWindowInsets keeps the normal padding and fitting.
        return view.onApplyWindowInsets(windowInsets);
    }
}
