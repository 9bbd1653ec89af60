package app.consent.lat;

import android.content.Context;

import androidx.arch.core.util.Function;

import com.applovin.impl.v4_2;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.Executor;

import io.reactivex.functions.Predicate;

/**
 * Only apply switches on kind. Test always casts target to PredicateMapper.
 */
public final class DelegatingCallback implements io.reactivex.functions.Function, ComponentFactory, Function, Predicate {
    public final int kind;
    public final Object target;

    public DelegatingCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(obj, "p0");
                return (Boolean) ((PredicateMapper) this.target).invoke(obj);
            default:
                return com.applovin.impl.sdk.ad.b_2.a((com.applovin.impl.sdk.ad.b_2) this.target, (v4_2) obj);
        }
    }

    @Override
    public final Object create(ComponentContainer container) {
        // Target must be the Qualified key of the executor handed to the controller. The
        // controller's constructor is private to firebase-common: its own component builds it
        // from the container with that key.
        return DefaultHeartBeatController.component().getFactory().create(container);
    }

    @Override
    public final boolean test(Object obj) {
        Intrinsics.checkNotNullParameter(obj, "p0");
        // The mapper's result is unboxed, so it must return a non-null Boolean.
        return ((Boolean) ((PredicateMapper) this.target).invoke(obj)).booleanValue();
    }
}
