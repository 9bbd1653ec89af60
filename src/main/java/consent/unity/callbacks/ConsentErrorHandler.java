/*
 * Wraps two unrelated one-argument callbacks in a single Kotlin Function1 type, and the integer
 * given at construction fixes which branch runs.
 */
package consent.unity.callbacks;

import kotlin.Unit;

import kotlin.coroutines.CoroutineContext;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import logging.AppLogger;

import log.ConsentLog;

import com.lorrafen.consent2.unity.ConsentPlugin;

import java.util.logging.Level;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Kind 0 logs errors from the consent stream, and every other kind picks a CoroutineDispatcher out of a
 * context element.
 */
public final class ConsentErrorHandler implements Function1 {
    public final int kind;

    public ConsentErrorHandler(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Only 0 is special: kinds 1, 2 or -3 all fall through to the default branch.
        switch (this.kind) {
            case 0:
                Throwable th = (Throwable) obj;
                ConsentPlugin consentPlugin = ConsentPlugin.INSTANCE;
                // A null throwable fails this Kotlin null check with an exception before anything
                // is logged.
                Intrinsics.checkNotNullParameter(th, "throwable");
                AppLogger appLogger = ConsentLog.INSTANCE;
                Level level = Level.SEVERE;
                Intrinsics.checkNotNullExpressionValue(level, "SEVERE");
                // Logging is skipped while the consent logger is disabled, but Unit is still
                // returned to the caller.
                if (appLogger.enabled) {
                    appLogger.logger.log(level, "Error received in stream EConsent", th);
                }
                return Unit.INSTANCE;
            default:
                // An argument that is not a context element fails this cast with
                // ClassCastException.
                CoroutineContext.Element element = (CoroutineContext.Element) obj;
                // Any element that is not a CoroutineDispatcher yields null.
                return element instanceof CoroutineDispatcher ? (CoroutineDispatcher) element : null;
        }
    }
}
