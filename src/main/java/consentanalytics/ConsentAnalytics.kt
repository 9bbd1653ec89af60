package consentanalytics

import analytics2.AnalyticsApi
import android.os.Bundle
import di.ConsentSettings
import events.AnalyticsEvent

/**
 * The consent parameters that consent events carry, and the sender of those events.
 */
class ConsentAnalytics internal constructor(private val settings: ConsentSettings, analytics: AnalyticsApi) {

    /** The consent parameters, refreshed by [fill]. */
    @JvmField
    val params: Bundle = Bundle()

    @JvmField
    val tracker: Tracker = Tracker(analytics)

    /** The holder of the event parameters (this object). */
    val eventParams: ConsentAnalytics
        get() = this

    /** Adds the current consent parameters to [event]. */
    fun fill(event: AnalyticsEvent.Builder) {
        params.putString("consent_flow_completed", settings.manager.hasConsent().toString())
        params.putString("ccpa_applies", settings.appliesPreference.applies.toString())
        params.putString("ccpa_consent_state", settings.manager.ccpaStore.state.name)
        params.keySet().forEach { key -> event.putParam(params.getString(key), key) }
    }

    class Tracker(private val analytics: AnalyticsApi) {
        fun send(event: AnalyticsEvent) = analytics.consume(event)
    }
}
