package app.abtest

import analytics2.AnalyticsService
import events.AnalyticsEvent

/**
 * Params are never null; the mapper substitutes an empty map when they are absent.
 */
data class ServerEvent(
    val name: String,
    val service: String,
    val params: Map<String, String>,
) {
    /** The analytics event that carries this one, with its params, to its own service. */
    fun toAnalyticsEvent(): AnalyticsEvent {
        val builder = AnalyticsEvent.Builder(name)
        // Each event goes only to its own service, replacing whatever services the builder
        // starts with.
        builder.services.clear()
        builder.services.addAll(arrayOf(service))
        builder.setParams(params)
        // Adjust events use the event name as their token.
        if (service == AnalyticsService.ADJUST.value) {
            builder.adjustToken = name
        }
        return builder.build()
    }
}
