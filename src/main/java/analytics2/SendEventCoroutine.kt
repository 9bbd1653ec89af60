/*
 * Routes an envelope to the adapter: revenue events go to trackRevenue, all others to track, each
 * together with the envelope's meta.
 */
package analytics2

import logging.EventInfoLogs
import com.lorrafen.analytics.event.EventEnvelope
import events.RevenueEvent

internal suspend fun AnalyticsAdapter.sendEvent(
    envelope: EventEnvelope
) {
    EventInfoLogs.fine { "Sending event ${envelope.event.name} to $name" }

    with(envelope) {
        when (event) {
            is RevenueEvent -> trackRevenue(event = event, meta = meta)
            else -> track(event = event, meta = meta)
        }
    }
}
