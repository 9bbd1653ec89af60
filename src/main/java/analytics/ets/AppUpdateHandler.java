/*
 * Wraps three one-argument callbacks in a single Function1 class. The int given at construction
 * picks which one runs and fixes the type the held object must have. Kind 0 disposes a held
 * Disposable, and kind 1 logs a received AppUpdateConfigDto through an AppUpdateModule. Any other
 * kind marks an EtsTracker initialized. Each kind returns Unit.
 */
package analytics.ets;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import java.util.logging.Level;

import app.config2.AppUpdateConfigDto;

import app.appupdate.AppUpdateModule;

import analytics.ets2.EtsTracker;

import io.reactivex.disposables.Disposable;

import kotlin.jvm.internal.Intrinsics;

public final class AppUpdateHandler implements Function1 {
    public final int $classId;
    public final Object $handler;

    // Several callbacks share this class; $classId selects which one runs.
    @Override
    public final Object invoke(Object obj) {
        switch (this.$classId) {
            case 0:
                ((Disposable) this.$handler).dispose();
                return Unit.INSTANCE;
            case 1:
                AppUpdateConfigDto appUpdateConfig = (AppUpdateConfigDto) obj;
                // A null config fails here, before the module is read.
                Intrinsics.checkNotNullParameter(appUpdateConfig, "config");
                Level level = Level.INFO;
                Intrinsics.checkNotNullExpressionValue(level, "INFO");
                AppUpdateModule appUpdateModule = (AppUpdateModule) this.$handler;
                // The message string is built only when the module's logging flag is set.
                if (appUpdateModule.enabled) {
                    appUpdateModule.logger.log(level, "[AppUpdateConfig] Config received: " + appUpdateConfig);
                }
                return Unit.INSTANCE;
            // The Boolean cast and getClass call throw on a null or non-Boolean argument before
            // the tracker is touched.
            default:
                ((Boolean) obj).getClass();
                ((EtsTracker) this.$handler).markInitialized();
                return Unit.INSTANCE;
        }
    }

    public AppUpdateHandler(Object handler, int classId) {
        this.$classId = classId;
        this.$handler = handler;
    }
}
