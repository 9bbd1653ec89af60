package app.analytics;

import analyticslog.AnalyticsLog;

import functions.Function1;

import internal.Intrinsics;

import lang.Unit;

import logging.LogWrapper;

import java.util.logging.Level;

/**
 * Logs every received analytics config at INFO level and returns Unit.
 */
public final class ConfigLogger implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        AnalyticsConfig config = (AnalyticsConfig) obj;
        Intrinsics.f(config, "it");
        LogWrapper log = AnalyticsLog.logger;
        Level INFO = Level.INFO;
        Intrinsics.e(INFO, "INFO");
        // The message string is built only when logging is enabled.
        if (log.enabled) {
            log.delegate.log(INFO, "[AnalyticsEvents] Config received: " + config);
        }
        return Unit.INSTANCE;
    }
}
