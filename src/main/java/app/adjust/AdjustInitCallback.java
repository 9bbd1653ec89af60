/*
 * One Function1 class serves two unrelated callbacks, chosen by the mode fixed at construction. In
 * mode 0 it receives a Boolean, and on true it marks the AdjustStateTracker owner's activity as
 * ready and logs the refreshed session info. Any other mode treats the argument as a Context and
 * returns a one-item list with a SharedPreferences migration named after the JavaDataStorage
 * owner.
 */
package app.adjust;

import android.content.Context;

import datastorage.JavaDataStorage;

import androidx.datastore.preferences.SharedPreferencesMigrationKt;

import java.util.logging.Level;

import logging.AppLogger;

public final class AdjustInitCallback implements kotlin.jvm.functions.Function1 {
    public final int mode;
    /**
     * The expected type depends on mode: AdjustStateTracker for 0, JavaDataStorage otherwise. A
     * mismatch fails the cast in invoke.
     */
    public final Object owner;

    public AdjustInitCallback(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.mode) {
            default: {
                Context context = (Context)object;
                String name = ((JavaDataStorage)this.owner).getName();
                return kotlin.collections.CollectionsKt.listOf(SharedPreferencesMigrationKt.SharedPreferencesMigration(context, name));
            }
            case 0: {
                if (!((Boolean)object).booleanValue()) return kotlin.Unit.INSTANCE;
                AdjustStateTracker tracker = (AdjustStateTracker)this.owner;
                tracker.activityReady.set(true);
                Level level = Level.INFO;
                AppLogger appLogger = tracker.logger;
                // refreshSessionInfo is only called while building the log message, so with
                // logging disabled it never runs.
                if (!appLogger.enabled) return kotlin.Unit.INSTANCE;
                String message = "[AdjustStateTracker] subscribeForActivityUpdates result: " + tracker.refreshSessionInfo();
                appLogger.logger.log(level, message);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
