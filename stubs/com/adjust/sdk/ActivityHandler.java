// Stand-in for the Adjust SDK's internal ActivityHandler (com.adjust.sdk:adjust-android, not
// served): the SDK's working state once initialised, with the SDK's server played in memory. It
// counts sessions in its ActivityState, hands out an adid when the first session is tracked, and
// keeps every package it would send (events, ad revenue, third-party sharing, push token) for
// reading back. Nothing leaves the process; the attribution arrives only through receiveAttribution.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ActivityHandler {
    /** A pause longer than this ends the session; the next start opens a new one. */
    private static final long SESSION_INTERVAL = 30 * 60 * 1000L;

    private final AdjustConfig config;
    private ActivityState activityState;
    private boolean enabled;
    private String pushToken;
    private AdjustAttribution attribution;
    private final List<AdjustEvent> events = new ArrayList<>();
    private final List<AdjustAdRevenue> adRevenues = new ArrayList<>();
    private final List<AdjustThirdPartySharing> thirdPartySharings = new ArrayList<>();
    private final List<OnAttributionReadListener> attributionReaders = new ArrayList<>();
    private final List<OnAdidReadListener> adidReaders = new ArrayList<>();

    ActivityHandler(AdjustConfig config, boolean enabled) {
        this.config = config;
        this.enabled = enabled;
        if (enabled) startSessionI(System.currentTimeMillis());
    }

    /** Null until the first session is tracked. */
    public synchronized ActivityState getActivityState() {
        return activityState;
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    synchronized void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) startSessionI(System.currentTimeMillis());
    }

    /** A first start opens session 1; later starts open a new session after a long pause. */
    private void startSessionI(long now) {
        if (activityState == null) {
            activityState = new ActivityState();
            activityState.sessionCount = 1;
            activityState.subsessionCount = 1;
            activityState.sessionLength = 0;
            activityState.timeSpent = 0;
            activityState.lastInterval = 0;
        } else {
            long interval = now - activityState.lastActivity;
            activityState.lastInterval = interval;
            if (interval > SESSION_INTERVAL) {
                activityState.sessionCount++;
                activityState.subsessionCount = 1;
                activityState.sessionLength = 0;
                activityState.timeSpent = 0;
            } else {
                activityState.subsessionCount++;
                activityState.sessionLength += Math.max(interval, 0);
            }
        }
        activityState.lastActivity = now;
        if (activityState.adid == null) {
            // the server answers the first session with the device's adid
            activityState.adid = UUID.randomUUID().toString().replace("-", "");
            for (OnAdidReadListener reader : adidReaders) reader.onAdidRead(activityState.adid);
            adidReaders.clear();
        }
    }

    /** Adds the time since the last activity to the running session. */
    private synchronized void updateActivityStateI(long now) {
        if (activityState == null || !enabled) return;
        long interval = now - activityState.lastActivity;
        if (interval < 0 || interval > SESSION_INTERVAL) return;
        activityState.sessionLength += interval;
        activityState.timeSpent += interval;
        activityState.lastActivity = now;
    }

    synchronized void trackEvent(AdjustEvent event) {
        if (enabled && event != null && event.isValid()) events.add(event);
    }

    synchronized void trackAdRevenue(AdjustAdRevenue adRevenue) {
        if (enabled && adRevenue != null && adRevenue.getSource() != null) adRevenues.add(adRevenue);
    }

    synchronized void trackThirdPartySharing(AdjustThirdPartySharing sharing) {
        if (enabled && sharing != null) thirdPartySharings.add(sharing);
    }

    synchronized void setPushToken(String token) {
        pushToken = token;
    }

    synchronized void getAttribution(OnAttributionReadListener listener) {
        if (attribution != null) listener.onAttributionRead(attribution);
        else attributionReaders.add(listener);
    }

    synchronized void getAdid(OnAdidReadListener listener) {
        if (activityState != null && activityState.adid != null) listener.onAdidRead(activityState.adid);
        else adidReaders.add(listener);
    }

    /** The server's attribution answer: a changed attribution reaches the config's listener. */
    public synchronized void receiveAttribution(AdjustAttribution attribution) {
        if (attribution == null || attribution.equals(this.attribution)) return;
        this.attribution = attribution;
        for (OnAttributionReadListener reader : attributionReaders) reader.onAttributionRead(attribution);
        attributionReaders.clear();
        if (config.onAttributionChangedListener != null) {
            config.onAttributionChangedListener.onAttributionChanged(attribution);
        }
    }

    public AdjustConfig getConfig() {
        return config;
    }

    public synchronized String getPushToken() {
        return pushToken;
    }

    public synchronized List<AdjustEvent> getTrackedEvents() {
        return new ArrayList<>(events);
    }

    public synchronized List<AdjustAdRevenue> getTrackedAdRevenues() {
        return new ArrayList<>(adRevenues);
    }

    public synchronized List<AdjustThirdPartySharing> getTrackedThirdPartySharings() {
        return new ArrayList<>(thirdPartySharings);
    }

    // The SDK's obfuscated statics that com/adjust/sdk/*Runnable.java call: the event and
    // ad-revenue ones track; the others have no work in this stand-in.
    public static void a(ActivityHandler h) { }
    public static void b(ActivityHandler h, OnIsEnabledListener listener) { }
    public static void C(ActivityHandler h) { }
    public static void d(String value, ActivityHandler h) { }
    public static void g(ActivityHandler h, AdjustConfig config) { }
    public static void G(String value, String extra, ActivityHandler h) { }
    public static void h(String value, ActivityHandler h) { }
    public static void J(ActivityHandler h, OnIsEnabledListener listener) { }
    public static void M(ActivityHandler h, boolean flag, String value) { }
    public static void N(ActivityHandler h, AdjustEvent event) { h.trackEvent(event); }
    public static void o(String value, ActivityHandler h) { }
    public static void q(ActivityHandler h, AdjustAdRevenue adRevenue) { h.trackAdRevenue(adRevenue); }
    public static void r(ActivityHandler h, AdjustAdRevenue adRevenue) { h.trackAdRevenue(adRevenue); }
    public static void S(ActivityHandler h, AdjustEvent event, OnPurchaseVerificationFinishedListener listener) { }
    public static void u(ActivityHandler h) { }
    public static void v(ActivityHandler h, AdjustEvent event) { h.trackEvent(event); }
    public static void w(ActivityHandler h, AdjustPlayStoreSubscription subscription) { }
    public static void Y(ActivityHandler h, AdjustEvent event, OnPurchaseVerificationFinishedListener listener) { }
    public static void A(ActivityHandler h, AdjustDeeplink deeplink, long time) { }
}
