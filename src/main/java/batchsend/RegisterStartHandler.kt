package batchsend

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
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
                controller.collectEventFlow = registerFlow.launchIn(AppScopes.background)
                controller.onInit(true)
            }
        } else {
            // A false value calls stop whether or not collection is running.
            controller.stop()
        }
    }
}
