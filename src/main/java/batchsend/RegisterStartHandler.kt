package batchsend

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.analytics.coroutines.CoroutineScopes as AppScopes

internal class RegisterStartHandler(
    private val controller: EventRegistrationController
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(enabled: Boolean) {
        if (enabled) {
            controller.logger.info { "[REG] Start registering events" }
            // Start collecting events
            val collectJob = controller.collectEventFlow
            // Repeated true values must not launch a second collector, or each event would be
            // saved twice.
            if (collectJob != null && collectJob.isActive){
                // I'm already started, just ignore it
                controller.logger.info { "[REG] Already started, skip." }
            } else {
                val eventFlow = controller.eventsFlow
                val registerFlow = eventFlow.onEach(controller::saveEvent)
                // Started undispatched, so the collector subscribes before onInit reports the
                // tracker ready and the events waiting for it are emitted.
                controller.collectEventFlow = AppScopes.background.launch(start = CoroutineStart.UNDISPATCHED) { registerFlow.collect() }
                controller.onInit(true)
            }
        } else {
            // A false value calls stop whether or not collection is running.
            controller.stop()
        }
    }
}
