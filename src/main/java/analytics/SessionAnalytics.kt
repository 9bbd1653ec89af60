package analytics

import analytics2.AnalyticsApi
import events.AnalyticsEvent

/**
 * Sends the session trackers' events to analytics.
 */
class SessionAnalytics(private val api: AnalyticsApi) {

    /** The sink the trackers log to (this object). */
    val sink: SessionAnalytics
        get() = this

    fun log(event: AnalyticsEvent) {
        api.consume(event)
    }
}
