/*
 * Manages immediate event sending. On construction it launches the sender in the background scope.
 * On the main scope it reruns the send toggle each time the config mode changes. The two helper
 * methods serve init: one converts stored immediate events into general ones, and the other
 * deletes all stored events. Both log a thrown failure instead of passing it on.
 */
package batchsend

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.analytics.AnalyticsConfigSource
import app.analytics.coroutines.CoroutineScopes as AppScopes
import logging.AppLogger

internal class ImmediateEventController(
    config: AnalyticsConfigSource,
    val registerController: EventRegistrationController,
    val storage : SendStorage,
    val logger : AppLogger,
) {

    var initJob : Job? = null

    suspend fun cleanUpOnInitFailure() {
        // Do clean up
        try {
            storage.deleteAll()
        } catch (tr: Throwable) {
            logger.error {  "[IMM] error on init, can't clean up immediate events" }
        }
    }

    /** Stored immediate events from before go with the next batch. */
    suspend fun safeConvertAllImmediateEventsToGeneral() {
        try {
            storage.convertAllImmediateToGeneral()
        } catch (tr: Throwable) {
            logger.error(tr) { "[IMM] error on init, can't convert immediate events" }
        }
    }

    init {
        // start sender flow
        AppScopes.background.launch {
            with(ImmediateSendStartCoroutine(controller = this@ImmediateEventController)) { invoke() }
        }

        // start enabling controller on config change
        val configFlow = ConfigModeFlow(config).distinctUntilChanged()
        // Because of distinctUntilChanged above, a repeat of the same mode does not rerun the
        // toggle.
        configFlow.onEach { with(ImmediateSendToggleCoroutine(controller = this@ImmediateEventController)) { it() } }.launchIn(AppScopes.main)
    }
}
