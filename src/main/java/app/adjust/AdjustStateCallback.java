/*
 * Another mode-selected Function1. Any mode but 0 logs a received ValriVikConfig at INFO through
 * the AppLogger owner, when that logger is enabled. Mode 0 gets a Boolean and ignores true. On
 * false it resets the AdjustStateTracker owner's retry counter to zero, and if its session job is
 * active it cancels that job and subscribes again.
 */
package app.adjust;

import java.util.logging.Level;

import logging.AppLogger;

import valrivik.ValriVikConfig;

public final class AdjustStateCallback implements kotlin.jvm.functions.Function1 {
    public final int mode;
    /**
     * An AppLogger for modes other than 0 and an AdjustStateTracker for mode 0. Any other type
     * fails the cast.
     */
    public final Object owner;

    public AdjustStateCallback(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.mode) {
            default: {
                ValriVikConfig valriVikConfig = (ValriVikConfig)object;
                Level level = Level.INFO;
                AppLogger relayLogger = (AppLogger)this.owner;
                if (relayLogger.enabled) {
                    String message = "[ValriVik] Config received: " + valriVikConfig;
                    relayLogger.logger.log(level, message);
                }
                return kotlin.Unit.INSTANCE;
            }
            case 0: {
                if (!((Boolean)object).booleanValue()) {
                    AdjustStateTracker tracker = (AdjustStateTracker)this.owner;
                    AppLogger appLogger = tracker.logger;
                    Level level = Level.FINE;
                    if (appLogger.enabled) {
                        String message = "[AdjustStateTracker] Network available and Adjust data not valid: reset attempt traker.";
                        appLogger.logger.log(level, message);
                    }
                    // The counter is reset even when no job is active, so later retries count from
                    // zero.
                    tracker.retryAttempt.set(0);
                    kotlinx.coroutines.Job sessionJob = tracker.sessionJob;
                    // Resubscribes only when a session job exists and is active; that job is
                    // cancelled first.
                    if (sessionJob != null && sessionJob.isActive()) {
                        // The field is read again here, and this second read has its own null
                        // check.
                        kotlinx.coroutines.Job currentJob = tracker.sessionJob;
                        if (currentJob != null) {
                            // A null cause makes the cancel use a default CancellationException.
                            currentJob.cancel((java.util.concurrent.CancellationException) null);
                        }
                        // The call runs after the cancel, so the old job is asked to stop before
                        // the new subscription starts.
                        tracker.subscribeForActivityUpdates();
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
