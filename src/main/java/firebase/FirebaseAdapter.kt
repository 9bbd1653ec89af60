package firebase

import analytics2.AnalyticsAdapter
import analytics2.AnalyticsService
import android.content.Context
import events.AnalyticsEvent
import events.EventInfo
import events.RevenueEvent
import identification.Identification
import logging.EventInfoLogs

/**
 * Adapter for events routed to Firebase. Firebase Analytics is not in this build, so routed events
 * are only logged here.
 */
internal class FirebaseAdapter(
    private val context: Context,
    private val identification: Identification,
) : AnalyticsAdapter(AnalyticsService.FIREBASE, false) {

    override fun isDeferred(): Boolean = false

    override fun sendEvent(event: AnalyticsEvent, eventInfo: EventInfo) {
        EventInfoLogs.fine { "$tag: sendEvent $event" }
    }

    override fun sendRevenueEvent(event: RevenueEvent, eventInfo: EventInfo) {
        EventInfoLogs.fine { "$tag: sendRevenueEvent $event" }
    }

    override fun release() = Unit
}
