/*
 * Adapts analytics events to an ETS sender. initialize builds an EtsInitializer from the context
 * and ad id. Both send paths copy the event data into a new Bundle and wrap it in a TrackEvent
 * with the event's timestamp and config params. The send is then launched on a background scope,
 * and the optional callback is invoked with the event right away, without waiting for that send to
 * finish.
 */
package analytics.ets2

import android.content.Context
import android.os.Bundle
import app.analytics.coroutines.CoroutineScopes.backgroundScope as AnalyticsScope
import analytics2.AnalyticsService as AnalyticsProvider
import analytics2.AnalyticsAdapter as AnalyticsTracker
import analytics.ets.AppUpdateHandler
import analytics.ets.EtsInitializer
import callback.EventCallback
import logging.EventInfoLogs
import events.AnalyticsEvent as Event
import events.EventInfo as EventConfig
import events.RevenueEvent
import identification.Identification
import java.util.logging.Level
import kotlinx.coroutines.launch
import tracking.TrackEvent

class EtsTracker(
    private val context: Context,
    private val eventCallback: EventCallback?
) : AnalyticsTracker(AnalyticsProvider.ETS, shouldSkipInit = false) {

    /**
     * Assigned only in initialize; if construction there throws, it stays unset and any later send
     * fails on first access.
     */
    private lateinit var tracker: EtsInitializer

    override fun initialize() {
        EventInfoLogs.log(Level.FINE) { "Initialize $type" }

        // Success is reported once events are registered (AppUpdateHandler); a failure is reported
        // through initResult and logged instead of thrown, as Adjust does.
        runCatching {
            // runCatching also covers the ad id lookup and the AppUpdateHandler construction, so a
            // throw from any of them reaches the failure branch.
            tracker = EtsInitializer(context, Identification.instance.getAdId(), AppUpdateHandler(this, 2))
        }.onFailure {
            initResult.completeExceptionally(it)
            EventInfoLogs.severe { "Initialize $tag exception: $it" }
        }
    }

    override fun isDeferred(): Boolean = false

    override fun sendEvent(
        event: Event,
        eventInfo: EventConfig,
    ) {
        EventInfoLogs.log(Level.FINE) { "$type: sendEvent" }

        // putAll copies event.data's entries into a fresh Bundle, so later puts on event.data
        // don't change what the launched send carries.
        val bundle = Bundle().apply { putAll(event.data) }
        tracker.trackEvent(TrackEvent(event.name, bundle, event.timestamp, eventInfo.params()))

        eventCallback?.invoke(event)
    }

    override fun sendRevenueEvent(
        event: RevenueEvent,
        eventInfo: EventConfig,
    ) {
        EventInfoLogs.log(Level.FINE) { "$type: sendRevenueEvent" }

        // Only DAILY_REVENUE events are forwarded; any other revenue type is dropped after the
        // FINE log, and the callback isn't invoked.
        if (event.type == RevenueEvent.Type.DAILY_REVENUE) {
            val bundle = Bundle().apply {
                putAll(event.data)
                // These are put after putAll, so they replace any "value" or "currency" keys
                // already in event.data.
                putDouble("value", event.revenue)
                putString("currency", event.currency)
            }
            tracker.trackEvent(TrackEvent(event.name, bundle, event.timestamp, eventInfo.params()))

            eventCallback?.invoke(event)
        }
    }

    /**
     * Nothing to free here; sends already launched keep running on the background scope.
     */
    override fun release() = Unit

    // Hands the event to the ETS sender off the caller's thread.
    private fun EtsInitializer.trackEvent(event: TrackEvent) {
        AnalyticsScope.launch {
            eventSender.send(event)
        }
    }
}
