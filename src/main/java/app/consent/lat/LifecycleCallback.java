/*
 * Dispatches on kind. Kind 0 applies a freshly read LAT value to a LatProvider, and any other kind
 * attaches a ViewBindingClearObserver to the lifecycle of a LifecycleOwner for a
 * ViewBindingDelegate target. The kind 0 path follows the same order as ErrorLogger's error path:
 * it launches a background task and then clears the refreshing flag. It also stores the new value.
 */
package app.consent.lat;

import kotlin.Unit;

import app.util.ViewBindingDelegate;

import androidx.lifecycle.LifecycleOwner;

import com.lorrafen.extensions.ViewBindingClearObserver;

import app.analytics.coroutines.CoroutineScopes;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import java.util.logging.Level;

import log.ConsentLog;

import logging.AppLogger;

public final class LifecycleCallback implements Function1 {
    public final int kind;
    public final Object target;

    public LifecycleCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Boolean bool = (Boolean) obj;
                AppLogger log = ConsentLog.INSTANCE;
                Level CONFIG = Level.CONFIG;
                Intrinsics.checkNotNullExpressionValue(CONFIG, "CONFIG");
                if (log.enabled) {
                    log.logger.log(CONFIG, "[LatProvider] LAT updated, isEnabled=" + bool);
                }
                LatProvider latProvider = (LatProvider) this.target;
                BuildersKt.launch(CoroutineScopes.INSTANCE.getBackgroundScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LatUpdateTask(latProvider, bool, null));
                bool.booleanValue();
                // Unboxing throws NullPointerException for a null value. latEnabled and refreshing
                // are written after LatUpdateTask is only scheduled, not after it has run, so the
                // task gets the value through its own argument.
                latProvider.latEnabled.set(bool.booleanValue());
                latProvider.refreshing.set(false);
                return Unit.INSTANCE;
            default:
                LifecycleOwner owner = (LifecycleOwner) obj;
                // The observer receives both the owner and the delegate. Each call registers one
                // more observer, so two calls for one owner add two.
                owner.getLifecycle().addObserver(new ViewBindingClearObserver(owner, (ViewBindingDelegate) this.target));
                return Unit.INSTANCE;
        }
    }
}
