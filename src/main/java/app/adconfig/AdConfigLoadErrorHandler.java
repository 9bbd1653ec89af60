package app.adconfig;

import adevents.AdConfigEventLogger;
import adevents.AdConfigListener;

import ads.AdCallback;
import ads.AdPolicy;

import analytics.AnalyticsEvent;

public final class AdConfigLoadErrorHandler implements Y5.l_2 {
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
        // Only the three known sources map to an issue string; any other source leaves issue null.
        String issue = Z5.l_2.a(consentSource, SessionSource.ConsentSource.ConsentGranted.INSTANCE) ? "no_internet" : (Z5.l_2.a(consentSource, SessionSource.ConsentSource.ConsentDenied.INSTANCE) ? "connection exception" : (Z5.l_2.a(consentSource, SessionSource.ConsentSource.ConsentUnknown.INSTANCE) ? "timeout" : null));
        if (issue != null) {
            AdConfigEventLogger eventLogger = configRequestManager.logger;
            AnalyticsEvent.Builder builder = new AnalyticsEvent.Builder("ad_config_load_failed");
            // Shared parameters are added before the issue, so the event carries both.
            eventLogger.paramsProvider.addTo(builder);
            builder.param(issue, "issue");
            AnalyticsEvent.Dispatcher.send(builder.build(), eventLogger.tracker);
            // The failure is reported only after the analytics event is sent.
            eventLogger.reportFailure(consentSource, this.policy, this.callback, this.listener);
            return K5.s_2.a;
        }
        // Any source outside the three mapped ones ends here and throws instead of being logged or
        // reported.
        throw new K5.i();
    }
}
