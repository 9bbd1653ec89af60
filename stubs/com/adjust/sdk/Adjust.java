// Stand-in for the Adjust SDK's entry point com.adjust.sdk.Adjust (com.adjust.sdk:adjust-android
// v5, not served): the static calls the code makes, all going to the default AdjustInstance.
package com.adjust.sdk;

import android.content.Context;

public final class Adjust {
    private static AdjustInstance defaultInstance;

    private Adjust() {
    }

    public static synchronized AdjustInstance getDefaultInstance() {
        if (defaultInstance == null) defaultInstance = new AdjustInstance();
        return defaultInstance;
    }

    public static void initSdk(AdjustConfig config) {
        getDefaultInstance().initSdk(config);
    }

    public static void enable() {
        getDefaultInstance().setEnabled(true);
    }

    public static void disable() {
        getDefaultInstance().setEnabled(false);
    }

    public static void setPushToken(String token, Context context) {
        getDefaultInstance().setPushToken(token);
    }

    public static void trackEvent(AdjustEvent event) {
        getDefaultInstance().trackEvent(event);
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        getDefaultInstance().trackAdRevenue(adRevenue);
    }

    public static void trackThirdPartySharing(AdjustThirdPartySharing sharing) {
        getDefaultInstance().trackThirdPartySharing(sharing);
    }

    /** The listener is called once the attribution is known. */
    public static void getAttribution(OnAttributionReadListener listener) {
        getDefaultInstance().getAttribution(listener);
    }

    /** The listener is called once the adid is known. */
    public static void getAdid(OnAdidReadListener listener) {
        getDefaultInstance().getAdid(listener);
    }
}
