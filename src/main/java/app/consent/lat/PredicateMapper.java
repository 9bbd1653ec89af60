/*
 * Maps a value to a Boolean by kind. Kind 0 reports whether an AdvertisingIdClient.Info has
 * limit-ad-tracking enabled, and any other kind reports whether a ConsentState is ACCEPTED.
 * DelegatingCallback wraps this mapper so it can serve as an Rx Predicate or Function.
 */
package app.consent.lat;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import consent.ConsentState;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class PredicateMapper implements Function1 {
    public final int kind;

    public PredicateMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                AdvertisingIdClient.Info info = (AdvertisingIdClient.Info) obj;
                Intrinsics.checkNotNullParameter(info, "it");
                return Boolean.valueOf(info.isLimitAdTrackingEnabled());
            default:
                ConsentState state = (ConsentState) obj;
                Intrinsics.checkNotNullParameter(state, "it");
                return Boolean.valueOf(state == ConsentState.ACCEPTED);
        }
    }
}
