/*
 * Legacy system-UI listener that undoes status bar hiding for the activity. When visibility bit 4
 * or window flag 1024 is set, it clears two window flags, adds one, and restores the cached color
 * if the activity has cached state. It then rewrites the view's visibility flags, keeping one
 * light bit.
 */
package app.template;

import android.util.Log;

import com.lorrafen.template.TemplateActivity;

public final class SystemUiWatcher implements android.view.View.OnSystemUiVisibilityChangeListener {

    public final TemplateActivity activity;
    public final android.view.View view;

    public SystemUiWatcher(TemplateActivity activity, android.view.View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override // android.view.View.OnSystemUiVisibilityChangeListener
    public final void onSystemUiVisibilityChange(int visibility) {
        TemplateActivity activity = this.activity;
        boolean statusBarHidden = (visibility & 4) != 0;
        boolean fullscreen = (activity.getWindow().getAttributes().flags & 1024) != 0;
        // The status bar was hidden or the window went fullscreen: show it again.
        if (statusBarHidden || fullscreen) {
            // With cached state, the activity's stored light bit wins over the incoming one;
            // otherwise only bit 8192 of the callback value is carried over.
            int lightBit = activity.isStateCached ? activity.cachedLightBit : visibility & 8192;
            Log.d("TemplateActivity", "Watcher (legacy): re-showing color=0x" + Integer.toHexString(activity.cachedStatusBarColor) + " light=" + (lightBit != 0));
            activity.getWindow().clearFlags(1024);
            activity.getWindow().clearFlags(67108864);
            activity.getWindow().addFlags(Integer.MIN_VALUE);
            if (activity.isStateCached) {
                activity.getWindow().setStatusBarColor(activity.cachedStatusBarColor);
            }
            // 4866 holds no bit 4 and window flag 1024 was cleared above, so a callback caused by
            // this call passes the check again only if lightBit carries bit 4.
            this.view.setSystemUiVisibility(lightBit | 4866);
        }
    }
}
