package app.consent.lat;

import lang.Unit;

import extensions.BindingDelegate;

import androidx.lifecycle.o_2;

import com.lorrafen.extensions.ViewBindingPropertyDelegate$1$onCreate$1$1;

import coroutines.Builders;

import functions.Function1;

import internal.Intrinsics;

import java.util.logging.Level;

import latlog.LatLog;

import logging.LogWrapper;

import scopes.ConsentScope;

public final class LifecycleCallback implements Function1 {
    public final int kind;
    public final Object target;

    public LifecycleCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Boolean bool = (Boolean) obj;
                LogWrapper log = LatLog.logger;
                Level CONFIG = Level.CONFIG;
                Intrinsics.e(CONFIG, "CONFIG");
                if (log.enabled) {
                    log.delegate.log(CONFIG, "[LatProvider] LAT updated, isEnabled=" + bool);
                }
                LatProvider latProvider = (LatProvider) this.target;
                // The task receives the new value directly, so it does not depend on the store
                // below having happened.
                Builders.launch(ConsentScope.scope, null, null, new LatUpdateTask(latProvider, bool, null), 3);
                // Unboxing here throws for a null value before any state is changed.
                bool.booleanValue();
                latProvider.latEnabled.set(bool.booleanValue());
                // Refreshing is cleared only after the new flag is stored.
                latProvider.refreshing.set(false);
                return Unit.INSTANCE;
            default:
                o_2 owner = (o_2) obj;
                // Each call adds another observer to the owner's lifecycle.
                owner.getLifecycle().a(new ViewBindingPropertyDelegate$1$onCreate$1$1(owner, (BindingDelegate) this.target));
                return Unit.INSTANCE;
        }
    }
}
