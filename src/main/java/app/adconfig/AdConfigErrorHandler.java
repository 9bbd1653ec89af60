/*
 * Turns a failed ad config request into an analytics event and a failure report, as a Kotlin
 * one-argument function. It takes the Throwable's message, or "unknown" when the message is null,
 * and adds it as the issue parameter of an "ad_config_failed" event sent through the owner's
 * logger tracker. It then reports the failure with the stored policy, callback and listener.
 */
package app.adconfig;

import adevents.AdConfigEventLogger;
import adevents.AdConfigListener;

import ads.AdCallback;
import ads.AdPolicy;

import events.AnalyticsEvent;

public final class AdConfigErrorHandler implements kotlin.jvm.functions.Function1<Object, Object> {
    public final ConfigRequestManager owner;
    public final AdPolicy policy;
    public final AdCallback callback;
    public final AdConfigListener listener;

    public AdConfigErrorHandler(ConfigRequestManager configRequestManager, AdPolicy adPolicy, AdCallback adCallback, AdConfigListener adConfigListener) {
        this.owner = configRequestManager;
        this.policy = adPolicy;
        this.callback = adCallback;
        this.listener = adConfigListener;
    }

    @Override
    public final Object invoke(Object object) {
        // The argument must be a Throwable, or the cast throws ClassCastException.
        String message = ((Throwable)object).getMessage();
        AdConfigEventLogger eventLogger = this.owner.logger;
        AnalyticsEvent.Builder builder = new AnalyticsEvent.Builder("ad_config_failed");
        String issue = message;
        if (message == null) {
            issue = "unknown";
        }
        builder.param(issue, "issue");
        AnalyticsEvent.Dispatcher.send(builder.build(), eventLogger.tracker);
        // The source is always the initial activity source, whatever failed.
        eventLogger.reportFailure(SessionSource.ActivitySource.InitialSource.INSTANCE, this.policy, this.callback, this.listener);
        return kotlin.Unit.INSTANCE;
    }
}
