/*
 * Kotlin Function1 whose constructor kind picks its behaviour: kind 0 logs a throwable from the
 * EContactSupport stream at SEVERE level and returns Unit, and every other kind returns its
 * argument unchanged.
 */
package consent.unity.callbacks;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import logging.AppLogger;

import log.ConsentLog;

import com.lorrafen.consent2.unity.ConsentPlugin;

import java.util.logging.Level;

public final class ContactSupportErrorHandler implements Function1 {
    public final int kind;

    public ContactSupportErrorHandler(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Throwable th = (Throwable) obj;
                ConsentPlugin consentPlugin = ConsentPlugin.INSTANCE;
                // Throws before logging if the throwable is null.
                Intrinsics.checkNotNullParameter(th, "throwable");
                AppLogger appLogger = ConsentLog.INSTANCE;
                Level level = Level.SEVERE;
                Intrinsics.checkNotNullExpressionValue(level, "SEVERE");
                // Nothing is written while the consent logger is disabled, and Unit is returned
                // either way.
                if (appLogger.enabled) {
                    appLogger.logger.log(level, "Error received in stream EContactSupport", th);
                }
                return Unit.INSTANCE;
            default:
                return obj;
        }
    }
}
