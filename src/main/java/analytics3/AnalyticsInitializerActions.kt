package analytics3

import analytics2.AnalyticsAdapter
import analytics2.sendEvent
import analytics2.trackError
import com.lorrafen.analytics.event.EventEnvelope
import events.AnalyticsEvent
import events.EventWithInfo
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import logging.EventInfoLogs
import java.util.logging.Level

// The steps AnalyticsInitializer chains: events -> service info filter -> info mapping -> gdpr
// routing, and per adapter: routed events -> validation -> send.

internal fun MutableSharedFlow<Result<AnalyticsEvent>>.buildFlow(): Flow<AnalyticsEvent?> = EventFlow(this)

@Suppress("UNCHECKED_CAST")
internal fun Flow<AnalyticsEvent?>.switchable(controller: AnalyticsControllerImpl): Flow<AnalyticsEvent> =
    SwitchingFlow(filterNotNull(), controller, 0) as Flow<AnalyticsEvent>

internal fun Flow<AnalyticsEvent>.mapToAnalyticsEvents(controller: AnalyticsControllerImpl): Flow<EventWithInfo> =
    flow { this@mapToAnalyticsEvents.collect(EventInfoMapper(this, controller)) }

/**
 * The events of [adapter]: those whose info names its service, once it is initialized, and only
 * while it is enabled (consent disables it). Until it is initialized, events wait in the replay
 * of the gdpr flow.
 */
internal fun MutableSharedFlow<EventWithInfo>.toAdapterEventsSourceFlow(
    adapter: AnalyticsAdapter,
    controller: AnalyticsControllerImpl
): Flow<EventWithInfo> =
    onStart { adapter.awaitInit() }
        .filter { event ->
            val routed = adapter.adapterId.value in event.info.services()
            if (routed && adapter.isDisabled) {
                EventInfoLogs.fine { "${adapter.tag} disabled, skip ${event.name}" }
            }
            routed && adapter.isInitialized && !adapter.isDisabled
        }

internal class ProcessEventAction(private val controller: AnalyticsControllerImpl) : suspend (EventWithInfo) -> Unit {
    override suspend fun invoke(event: EventWithInfo) = controller.processEvent(event)
}

internal class SendAdapterEventAction(
    private val controller: AnalyticsControllerImpl,
    private val adapter: AnalyticsAdapter
) : suspend (EventWithInfo) -> Unit {
    override suspend fun invoke(event: EventWithInfo) {
        if (!adapter.validateEvent(event)) return
        // One failing event is logged to the adapter and does not end its subscription.
        try {
            adapter.sendEvent(EventEnvelope(event.event, event.info))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            adapter.trackError(e)
        }
    }
}

internal class ProcessEventsErrorHandler : suspend (FlowCollector<EventWithInfo>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<EventWithInfo>, error: Throwable) {
        EventInfoLogs.log(Level.SEVERE, error) { "Processed event error ${error.message.orEmpty()}" }
    }
}

internal class RetryErrorHandler : suspend (FlowCollector<EventWithInfo>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<EventWithInfo>, error: Throwable) {
        EventInfoLogs.log(Level.SEVERE, error) { "Adapter events error ${error.message.orEmpty()}" }
    }
}
