package app.consent.lat;

import android.content.Context;

import appcore.AppInstance;

import arch.Transform;

import com.applovin.impl.v4_2;

import components.ComponentContainer;
import components.ComponentFactory;
import components.Qualified;

import heartbeat.HeartbeatConsumer;
import heartbeat.HeartbeatController;

import internal.Intrinsics;

import java.util.concurrent.Executor;

import rx.Filter;
import rx.Mapper;

import useragent.UserAgentSource;

/**
 * Only apply switches on kind. Create and test always cast target, to Qualified and
 * PredicateMapper respectively.
 */
public final class DelegatingCallback implements Mapper, ComponentFactory, Transform, Filter {
    public final int kind;
    public final Object target;

    public DelegatingCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                Intrinsics.f(obj, "p0");
                return (Boolean) ((PredicateMapper) this.target).invoke(obj);
            default:
                return com.applovin.impl.sdk.ad.b_2.a((com.applovin.impl.sdk.ad.b_2) this.target, (v4_2) obj);
        }
    }

    @Override
    public final Object create(ComponentContainer container) {
        // Target must be the Qualified key of the executor handed to the controller.
        return new HeartbeatController(container.a(Context.class), container.a(AppInstance.class).getKey(), container.c(Qualified.unqualified(HeartbeatConsumer.class)), container.b(UserAgentSource.class), (Executor) container.g((Qualified) this.target));
    }

    @Override
    public final boolean test(Object obj) {
        Intrinsics.f(obj, "p0");
        // The mapper's result is unboxed, so it must return a non-null Boolean.
        return ((Boolean) ((PredicateMapper) this.target).invoke(obj)).booleanValue();
    }
}
