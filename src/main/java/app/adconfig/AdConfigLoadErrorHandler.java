/*
 * Turns an ad config load failure, given as a consent source, into an issue text. It builds an
 * "ad_config_load_failed" event with the logger's common parameters plus that issue and sends it.
 * The logger then reports the failure with the same source and the stored policy, callback and
 * listener.
 */
package app.adconfig;

import adevents.AdConfigEventLogger;
import adevents.AdConfigListener;

import ads.AdCallback;
import ads.AdPolicy;

import events.AnalyticsEvent;

public final class AdConfigLoadErrorHandler implements kotlin.jvm.functions.Function1<Object, Object> {
    public final ConfigRequestManager owner;
    public final AdPolicy policy;
    public final AdCallback callback;
    public final AdConfigListener listener;

    public AdConfigLoadErrorHandler(ConfigRequestManager configRequestManager, AdPolicy adPolicy, AdCallback adCallback, AdConfigListener adConfigListener) {
        this.owner = configRequestManager;
        this.policy = adPolicy;
        this.callback = adCallback;
        this.listener = adConfigListener;
    }

    @Override
    public final Object invoke(Object object) {
        SessionSource.ConsentSource consentSource = (SessionSource.ConsentSource)object;
        ConfigRequestManager configRequestManager = this.owner;
        // ConsentGranted gives "no_internet", ConsentDenied gives "connection exception" and
        // ConsentUnknown gives "timeout". Any other value, null included, gives null.
        String issue = kotlin.jvm.internal.Intrinsics.areEqual(consentSource, SessionSource.ConsentSource.ConsentGranted.INSTANCE) ? "no_internet" : (kotlin.jvm.internal.Intrinsics.areEqual(consentSource, SessionSource.ConsentSource.ConsentDenied.INSTANCE) ? "connection exception" : (kotlin.jvm.internal.Intrinsics.areEqual(consentSource, SessionSource.ConsentSource.ConsentUnknown.INSTANCE) ? "timeout" : null));
        if (issue != null) {
            AdConfigEventLogger eventLogger = configRequestManager.logger;
            AnalyticsEvent.Builder builder = new AnalyticsEvent.Builder("ad_config_load_failed");
            // The common parameters are added before the issue parameter.
            eventLogger.paramsProvider.addTo(builder);
            builder.param(issue, "issue");
            AnalyticsEvent.Dispatcher.send(builder.build(), eventLogger.tracker);
            eventLogger.reportFailure(consentSource, this.policy, this.callback, this.listener);
            return kotlin.Unit.INSTANCE;
        }
        // Reached only when the source matched none of the three cases, so no event is sent and no
        // failure is reported.
        throw new kotlin.NoWhenBranchMatchedException();
    }
}
