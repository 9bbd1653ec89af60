/*
 * Dispatches on kind to one of three callbacks that share a single Function1 shape, and target is
 * cast to a different type in each branch. Kind 0 handles a LAT refresh failure on a LatProvider,
 * and kind 1 logs the next delay of a RetryTask. Any other kind sends a LAT-state analytics event
 * through a ConsentManager. A kind paired with the wrong target type fails with
 * ClassCastException.
 */
package app.consent.lat;

import kotlin.Unit;

import android.os.Bundle;

import consentanalytics.ConsentAnalytics;

import consent.ConsentManager;

import app.analytics.coroutines.CoroutineScopes;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import events.AnalyticsEvent;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import java.util.logging.Level;

import log.ConsentLog;

import logging.AppLogger;

import retry.RetryTask;


public final class ErrorLogger implements Function1 {
    public final int kind;
    public final Object target;

    public ErrorLogger(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Throwable th = (Throwable) obj;
                Intrinsics.checkNotNullParameter(th, "error");
                AppLogger log = ConsentLog.INSTANCE;
                Level WARNING = Level.WARNING;
                Intrinsics.checkNotNullExpressionValue(WARNING, "WARNING");
                if (log.enabled) {
                    log.logger.log(WARNING, "[LatProvider] Error on LAT refresh: " + th.getMessage());
                }
                LatProvider latProvider = (LatProvider) this.target;
                // The error task is only scheduled on the background scope, and refreshing is
                // cleared right after, so the flag is already false before LatErrorTask has
                // necessarily run.
                BuildersKt.launch(CoroutineScopes.INSTANCE.getBackgroundScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LatErrorTask(latProvider, null));
                latProvider.refreshing.set(false);
                return Unit.INSTANCE;
            case 1:
                long longValue = ((Long) obj).longValue();
                AppLogger retryLog = ConsentLog.INSTANCE;
                Level CONFIG = Level.CONFIG;
                Intrinsics.checkNotNullExpressionValue(CONFIG, "CONFIG");
                if (retryLog.enabled) {
                    // For a task named sync and a value of 30, this logs "sync will retry in
                    // 30(s)". The message labels the value as seconds.
                    retryLog.logger.log(CONFIG, ((RetryTask) this.target).name + " will retry in " + longValue + "(s)");
                }
                return Unit.INSTANCE;
            default:
                Boolean bool = (Boolean) obj;
                ConsentAnalytics analytics = ((ConsentManager) this.target).analytics;
                Bundle bundle = new Bundle();
                analytics.params.getClass();
                // The event carries an empty bundle, and the received boolean is not put into it.
                AnalyticsEvent event = new AnalyticsEvent(bundle, "gdpr_lat_state_changed");
                analytics.tracker.send(event);
                return Unit.INSTANCE;
        }
    }
}
