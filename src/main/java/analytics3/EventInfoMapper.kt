/*
 * Pairs each event with its service info before handing it downstream.
 */
package analytics3

import events.AnalyticsEvent as Event
import events.EventInfo
import events.EventWithInfo
import kotlinx.coroutines.flow.FlowCollector

internal class EventInfoMapper(
    private val downstream: FlowCollector<EventWithInfo>,
    private val controller: AnalyticsControllerImpl
) : FlowCollector<Event> {

    override suspend fun emit(value: Event) {
        val eventName = value.name
        val eventInfo = controller.serviceInfo.provider.eventInfoMap()[eventName]

        downstream.emit(
            when {
                // The map entry for the event's name wins, even when the event is already an
                // EventWithInfo.
                eventInfo != null -> {
                    EventWithInfo(value, eventInfo)
                }
                value is EventWithInfo -> {
                    value
                }
                else -> {
                    // If the event is not itself an EventInfo, this cast throws
                    // ClassCastException.
                    EventWithInfo(value, value as EventInfo)
                }
            }
        )
    }
}
