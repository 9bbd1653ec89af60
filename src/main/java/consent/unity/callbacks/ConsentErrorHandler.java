package consent.unity.callbacks;

import lang.Unit;

import keys.ComponentKey;

import functions.Function1;
import jvm.Intrinsics;

import logging.AppLogger;

import consentlog.ConsentLog;

import com.lorrafen.consent2.unity.ConsentPlugin;

import java.util.logging.Level;

import coroutines.Dispatcher;

/**
 * Kind 0 logs errors from the consent stream, and every other kind picks a Dispatcher out of a
 * context element.
 */
public final class ConsentErrorHandler implements Function1 {
    public final int kind;

    public ConsentErrorHandler(int i) {
        this.kind = i;
    }

    @Override // functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Throwable th = (Throwable) obj;
                ConsentPlugin consentPlugin = ConsentPlugin.INSTANCE;
                Intrinsics.f(th, "throwable");
                AppLogger appLogger = ConsentLog.LOGGER;
                Level level = Level.SEVERE;
                Intrinsics.e(level, "SEVERE");
                // Nothing is logged while the logger is disabled, and the error is never rethrown.
                if (appLogger.enabled) {
                    appLogger.logger.log(level, "Error received in stream EConsent", th);
                }
                return Unit.INSTANCE;
            default:
                ComponentKey.Element element = (ComponentKey.Element) obj;
                // Any element that is not a Dispatcher yields null.
                return element instanceof Dispatcher ? (Dispatcher) element : null;
        }
    }
}
