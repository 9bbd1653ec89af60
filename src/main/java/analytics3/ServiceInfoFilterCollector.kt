/*
 * Lets through only events that have an entry in the service-info map or that are EventInfo
 * themselves. Any other event is dropped, with a SEVERE log line when logging is enabled.
 */
package analytics3

import events.AnalyticsEvent as Event
import events.EventInfo
import kotlinx.coroutines.flow.FlowCollector
import logging.EventInfoLogs as AnalyticsLog
import java.util.logging.Level

internal class ServiceInfoFilterCollector(
    private val downstream: FlowCollector<Event>,
    private val controller: AnalyticsControllerImpl
) : FlowCollector<Event> {

    override suspend fun emit(value: Event) {
        val eventName = value.name
        // The map is read anew for each event, so a change to it affects later events.
        if (controller.serviceInfo.provider.eventInfoMap().containsKey(eventName) ||
            value is EventInfo) {
            downstream.emit(value)
        } else {
            val log = AnalyticsLog.log
            if (log.isEnabled) {
                log.logger.log(Level.SEVERE, "Unable to send event without service info: $value")
            }
        }
    }
}
