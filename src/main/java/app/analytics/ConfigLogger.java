/*
 * Logs each received analytics config at INFO level through the EventInfoLogs logger, serving as a
 * one-argument callback that returns Unit.
 */
package app.analytics;

import app.config2.AnalyticsConfigDto;

import logging.AppLogger;

import logging.EventInfoLogs;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import java.util.logging.Level;

public final class ConfigLogger implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        AnalyticsConfigDto config = (AnalyticsConfigDto) obj;
        Intrinsics.checkNotNullParameter(config, "it");
        AppLogger log = EventInfoLogs.INSTANCE;
        Level level = Level.INFO;
        Intrinsics.checkNotNullExpressionValue(level, "INFO");
        // When this logger is disabled, the config's string is never built, and the callback still
        // returns Unit either way.
        if (log.enabled) {
            log.getDelegate().log(level, "[AnalyticsEvents] Config received: " + config);
        }
        return Unit.INSTANCE;
    }
}
