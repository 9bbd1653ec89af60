/*
 * Stamps euid on every event, even when null; adds aiid only once it is set.
 */
package modifiers

import events.AnalyticsEvent

class IdentificationParamsAppender : EventModifier {
    var euid: String? = null
    var aiid: String? = null

    override suspend fun modifyEvent(event: AnalyticsEvent) {
        event.params.putString("euid", euid)
        aiid?.let { event.params.putString("aiid", it) }
    }
}
