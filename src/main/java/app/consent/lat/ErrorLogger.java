package app.consent.lat;

import lang.Unit;

import android.os.Bundle;

import consentanalytics.ConsentAnalytics;

import consentcore.ConsentManager;

import coroutines.Builders;

import events.AnalyticsEvent;

import functions.Function1;

import internal.Intrinsics;

import java.util.logging.Level;

import latlog.LatLog;

import logging.LogWrapper;

import retry.RetryTask;

import retrylog.RetryLog;

import scopes.ConsentScope;

/**
 * Kind 0 handles LAT refresh errors, kind 1 logs retry delays, and other kinds report LAT state
 * changes.
 */
public final class ErrorLogger implements Function1 {
    public final int kind;
    public final Object target;

    public ErrorLogger(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Throwable th = (Throwable) obj;
                Intrinsics.f(th, "error");
                LogWrapper log = LatLog.logger;
                Level WARNING = Level.WARNING;
                Intrinsics.e(WARNING, "WARNING");
                if (log.enabled) {
                    log.delegate.log(WARNING, android.support.v4.media.session.a_2.b("[LatProvider] Error on LAT refresh: ", th.getMessage()));
                }
                LatProvider latProvider = (LatProvider) this.target;
                // The error task is launched without waiting, and the refreshing flag is cleared
                // right after.
                Builders.launch(ConsentScope.scope, null, null, new LatErrorTask(latProvider, null), 3);
                // Clearing the flag lets a later refresh start.
                latProvider.refreshing.set(false);
                return Unit.INSTANCE;
            case 1:
                long longValue = ((Long) obj).longValue();
                LogWrapper retryLog = RetryLog.logger;
                Level CONFIG = Level.CONFIG;
                Intrinsics.e(CONFIG, "CONFIG");
                if (retryLog.enabled) {
                    // The delay is in seconds: 30 logs "<name> will retry in 30(s)".
                    retryLog.delegate.log(CONFIG, ((RetryTask) this.target).name + " will retry in " + longValue + "(s)");
                }
                return Unit.INSTANCE;
            default:
                Boolean bool = (Boolean) obj;
                ConsentAnalytics analytics = ((ConsentManager) this.target).analytics;
                Bundle bundle = new Bundle();
                analytics.params.getClass();
                // The event is sent with a new empty bundle.
                AnalyticsEvent event = new AnalyticsEvent(bundle, "gdpr_lat_state_changed");
                analytics.tracker.send(event);
                return Unit.INSTANCE;
        }
    }
}
