package app.adjust;

import W.h_2;

import android.content.Context;

import datastorage.JavaDataStorage;

import java.util.LinkedHashSet;
import java.util.logging.Level;

import logging.AppLogger;

/**
 * Mode selects the job: 0 handles a Boolean for the Adjust state tracker, any other value builds a
 * store for a Context named after the owning JavaDataStorage.
 */
public final class AdjustInitCallback implements Y5.l_2 {
    public final int mode;
    public final Object owner;

    public AdjustInitCallback(Object owner, int n2) {
        this.mode = n2;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.mode) {
            default: {
                Context context = (Context)object;
                String name = ((JavaDataStorage)this.owner).name;
                LinkedHashSet keysToMigrate = h_2.a;
                // The key filter is built from the keys held in h_2.a.
                W.g_2 keyFilter = new W.g_2(keysToMigrate, null);
                W.f_2 migration = new W.f_2(3, null);
                LinkedHashSet keys = V.d_2.a;
                return G4.g_2.e(new V.b_2<>(context, name, keys, keyFilter, migration));
            }
            case 0: {
                // False returns at once and leaves activityReady unchanged.
                if (!((Boolean)object).booleanValue()) return K5.s_2.a;
                AdjustStateTracker tracker = (AdjustStateTracker)this.owner;
                // Set before the logging check, so readiness is recorded even with logging off.
                tracker.activityReady.set(true);
                Level level = Level.INFO;
                AppLogger appLogger = tracker.logger;
                if (!appLogger.enabled) return K5.s_2.a;
                // refreshSessionInfo runs only inside this message, so with logging disabled it is
                // never called here.
                String string = "[AdjustStateTracker] subscribeForActivityUpdates result: " + tracker.refreshSessionInfo();
                appLogger.logger.log(level, string);
                return K5.s_2.a;
            }
        }
    }
}
