// Stand-in for the Adjust SDK's AdjustInstance (com.adjust.sdk:adjust-android, not served): holds
// the ActivityHandler once the SDK is initialised; calls made before that are kept and run then
// (events and ad revenue before initialisation are dropped).
package com.adjust.sdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AdjustInstance {
    private ActivityHandler activityHandler;
    private boolean startEnabled = true;
    private final List<IRunActivityHandler> preLaunchActions = new ArrayList<>();

    public synchronized void initSdk(AdjustConfig config) {
        if (activityHandler != null) {
            Log.w("Adjust", "Adjust already initialized");
            return;
        }
        if (config == null || !config.isValid()) {
            Log.e("Adjust", "AdjustConfig not initialized correctly");
            return;
        }
        activityHandler = new ActivityHandler(config, startEnabled);
        for (IRunActivityHandler action : preLaunchActions) action.run(activityHandler);
        preLaunchActions.clear();
    }

    /** Null before initSdk. (Not named getActivityHandler: Kotlin would read that as the field's name.) */
    public synchronized ActivityHandler getHandler() {
        return activityHandler;
    }

    /** Forgets the initialised SDK and the kept calls, as after a fresh process start. */
    public synchronized void teardown() {
        activityHandler = null;
        startEnabled = true;
        preLaunchActions.clear();
    }

    public synchronized void setEnabled(boolean enabled) {
        if (activityHandler == null) startEnabled = enabled;
        else activityHandler.setEnabled(enabled);
    }

    public synchronized void trackEvent(AdjustEvent event) {
        if (activityHandler == null) Log.e("Adjust", "Adjust not initialized, event dropped");
        else activityHandler.trackEvent(event);
    }

    public synchronized void trackAdRevenue(AdjustAdRevenue adRevenue) {
        if (activityHandler == null) Log.e("Adjust", "Adjust not initialized, ad revenue dropped");
        else activityHandler.trackAdRevenue(adRevenue);
    }

    public void trackThirdPartySharing(AdjustThirdPartySharing sharing) {
        run(handler -> handler.trackThirdPartySharing(sharing));
    }

    public void setPushToken(String token) {
        run(handler -> handler.setPushToken(token));
    }

    public void getAttribution(OnAttributionReadListener listener) {
        run(handler -> handler.getAttribution(listener));
    }

    public void getAdid(OnAdidReadListener listener) {
        run(handler -> handler.getAdid(listener));
    }

    private synchronized void run(IRunActivityHandler action) {
        if (activityHandler == null) preLaunchActions.add(action);
        else action.run(activityHandler);
    }

    // The SDK's obfuscated statics that com/adjust/sdk/{ActivityHandlerEnabledAction,ContextRunnable}.java
    // call: the first switches the handler on or off; the second has no work here.
    public static void a(ActivityHandler activityHandler, boolean enabled) { activityHandler.setEnabled(enabled); }
    public static void c(Context context) { }
}
