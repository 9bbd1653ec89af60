package applovin

import analytics2.AnalyticsAdapter
import analytics2.AnalyticsService
import events.AnalyticsEvent
import events.EventInfo
import events.RevenueEvent
import logging.EventInfoLogs

/**
 * Adapter for events routed to AppLovin. The AppLovin SDK is driven by the ad module, which is not
 * part of this library, so routed events are only logged here.
 */
internal class AppLovinAdapter(id: AnalyticsService, shouldSkipInit: Boolean) : AnalyticsAdapter(id, shouldSkipInit) {

    override fun isDeferred(): Boolean = false

    override fun sendEvent(event: AnalyticsEvent, eventInfo: EventInfo) {
        EventInfoLogs.fine { "$tag: sendEvent $event" }
    }

    override fun sendRevenueEvent(event: RevenueEvent, eventInfo: EventInfo) {
        EventInfoLogs.fine { "$tag: sendRevenueEvent $event" }
    }

    override fun release() = Unit
}
