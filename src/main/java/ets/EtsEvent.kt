/*
 * ETS request payload: either one analytics event or a batch, each tagged with an adid and an app
 * id.
 */
package ets

import events.AnalyticsEvent

sealed class EtsEvent {
    data class SingleEvent(val adid: String, val appId: String, val event: AnalyticsEvent) : EtsEvent()
    data class BatchEvent(val adid: String, val appId: String, val events: List<AnalyticsEvent>) : EtsEvent()
}
