package app.adjust;

import java.util.logging.Level;

import logging.AppLogger;

import relaylogging.RelayLogger;

import valrivik.ValriVikConfig;

/**
 * One class for two jobs, chosen by mode: 0 handles a Boolean for the Adjust state tracker, any
 * other value logs a session relay config.
 */
public final class AdjustStateCallback implements Y5.l_2 {
    public final int mode;
    public final Object owner;

    public AdjustStateCallback(Object owner, int n2) {
        this.mode = n2;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.mode) {
            default: {
                ValriVikConfig valriVikConfig = (ValriVikConfig)object;
                Level level = Level.INFO;
                AppLogger relayLogger = (RelayLogger)this.owner;
                // The message string is built only when logging is enabled.
                if (relayLogger.enabled) {
                    String string = "[ValriVik] Config received: " + valriVikConfig;
                    relayLogger.logger.log(level, string);
                }
                return K5.s_2.a;
            }
            case 0: {
                // Only false acts here; true returns with no change.
                if (!((Boolean)object).booleanValue()) {
                    AdjustStateTracker tracker = (AdjustStateTracker)this.owner;
                    AppLogger appLogger = tracker.logger;
                    Level level = Level.FINE;
                    if (appLogger.enabled) {
                        String string = "[AdjustStateTracker] Network available and Adjust data not valid: reset attempt traker.";
                        appLogger.logger.log(level, string);
                    }
                    // The retry count restarts at zero before any resubscription.
                    tracker.retryAttempt.set(0);
                    t7.s0_2 sessionJob = tracker.sessionJob;
                    // Resubscribes only when a session job exists and its a() is true; d(null) is
                    // called on that job first.
                    if (sessionJob != null && sessionJob.a()) {
                        t7.s0_2 currentJob = tracker.sessionJob;
                        if (currentJob != null) {
                            currentJob.d(null);
                        }
                        tracker.subscribeForActivityUpdates();
                    }
                }
                return K5.s_2.a;
            }
        }
    }
}
