package batchsend

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class ImmediateEventController(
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

    /**
     * The sender loop runs on the background scope, while config changes are handled on the main
     * scope.
     */
    init {
        // start sender flow
        AppScopes.background.launch {
            immediateSendStart(controller = this@ImmediateEventController)
        }

        // start enabling controller on config change
        val configFlow = ConfigModeFlow(config).distinctUntilChanged()
        configFlow.onEach(immediateSendToggle(controller = this)).launchIn(AppScopes.main)
    }
}
