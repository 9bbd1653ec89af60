package consent

import analytics2.AnalyticsApi
import events.AnalyticsEvent
import listeners.Listener

/**
 * Reports a consent event (sent by the privacy-settings page) to analytics and to the consent
 * listeners.
 */
class ConsentStore(private val analytics: AnalyticsApi, private val listener: Listener) {
    fun sendEvent(name: String, params: Map<String, String>) {
        val event = AnalyticsEvent.Builder(name)
        params.forEach { (key, value) -> event.putParam(value, key) }
        analytics.consume(event.build())
        listener.onEvent(name, params)
    }
}
