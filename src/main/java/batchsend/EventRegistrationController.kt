/*
 * Gates, processes and publishes analytics events, and wipes stored events when collection becomes
 * inactive. At construction it combines the config enabled flag with the consent grant state, and
 * each time the combined value becomes false it deletes every stored event. registerEvent works on
 * the IO dispatcher. It drops events while the loaded config is disabled, runs the rest through
 * the modifiers in list order, and then emits them on eventsFlow, logging failures instead of
 * throwing them.
 */
package batchsend

import analytics.ets.AppUpdateHandler
import app.analytics.AnalyticsConfigSource
import consent.ConsentManager
import app.analytics.coroutines.CoroutineScopes as AnalyticsScope
import events.AnalyticsEvent as Event
import logging.AppLogger
import modifiers.EventModifier
import storage.EventStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.withContext
import java.util.logging.Level

internal class EventRegistrationController(
    private val configSource: AnalyticsConfigSource,
    consentManager: ConsentManager,
    internal val eventStorage: EventStorage,
    private val eventProcessors: List<EventModifier>,
    internal val logger: AppLogger,
    internal val onInit: AppUpdateHandler
) {

    /**
     * Cancelled by deleteAllEvents; while null there is nothing to cancel.
     */
    var collectEventFlow: Job? = null
    val eventsFlow = MutableSharedFlow<Event>() //flow of registered events, emitted after all processors have run
    val sendFlow = MutableSharedFlow<Long>()


    init {
        val keyFlow = configSource.observeConfigEnabled().distinctUntilChanged()
        val consent = consentManager.observeConsentState().asFlow().map { it.isGranted }

        // True only when config is enabled and consent is granted; the second distinctUntilChanged
        // stops repeated false values, such as a consent update while config stays disabled, from
        // deleting again.
        combine(keyFlow, consent) { isEnabled, hasConsent -> isEnabled && hasConsent }
            .distinctUntilChanged()
            .onEach { isActive ->
                if (!isActive) deleteAllEvents()
            }
            .launchIn(AnalyticsScope.scope)
    }

    suspend fun registerEvent(event: Event) {
        try {
            withContext(Dispatchers.IO) {
                processEvent(event)
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            // Cancellation is rethrown so the caller's coroutine still stops; the Exception catch
            // below would otherwise swallow it.
            throw e
        } catch (e: Exception) {
            if (logger.isEnabled) {
                logger.logger.log(Level.SEVERE, "[REG] Event registration error, name: ${event.name}", e)
            }
        }
    }

    /** Stores one event (SaveEventBlock) on the IO threads. */
    suspend fun saveEvent(event: Event) = withContext(Dispatchers.IO, SaveEventBlock(this, event))

    suspend fun stop() = deleteAllEvents()

    suspend fun deleteAllEvents() {
        if (logger.isEnabled) {
            logger.logger.log(Level.INFO, "[REG] Stop registering events, deleting events from db")
        }
        collectEventFlow?.cancel()
        // Delete failures are logged and not rethrown, so stop and the consent watcher never
        // receive them.
        try {
            eventStorage.deleteAll()
            if (logger.isEnabled) {
                logger.logger.log(Level.INFO, "[REG] All events are removed successfully")
            }
        } catch (e: Exception) {
            if (logger.isEnabled) {
                logger.logger.log(Level.SEVERE, "[REG] Error on delete all events: ${e.message}")
            }
        }
    }

    private suspend fun processEvent(event: Event) {
        val configState = configSource.configRepository.loadConfig()
        // Only an explicit false rejects the event, and a rejected event never reaches the
        // modifiers or eventsFlow.
        if (configState.isEnabled == false) {
            if (logger.isEnabled) {
                logger.logger.log(Level.INFO, "[REG] Event rejected: config disabled. Event name: ${event.name}")
            }
            return
        }
        //Pass the event to every event processor before publishing it
        eventProcessors.forEach { modifier ->
            modifier.modifyEvent(event)
        }
        // With no replay or buffer, emit suspends until current subscribers take the event and
        // returns at once if there are none.
        this.eventsFlow.emit(event)
    }
}
