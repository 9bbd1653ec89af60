/*
 * Starts or stops immediate event sending depending on the Boolean it is invoked on. Starting
 * cancels any existing job before launching a new collection of the controller's shared send flow
 * in the immediate scope, so initJob holds at most one running sender. Stopping only cancels the
 * job and leaves the reference set.
 */
package batchsend

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.asSharedFlow
import app.analytics.coroutines.CoroutineScopes as EventScopes
import batchsend.ImmediateEventController as ImmediateSendEventControllerImpl
import batchsend.FlowTransformer as ImmediateSendFlow
import java.util.logging.Level

internal class ImmediateSendToggleCoroutine(val controller: ImmediateSendEventControllerImpl) {
    suspend operator fun Boolean.invoke() {
        if (this) {
            if (controller.logger.enabled) controller.logger.delegate.log(Level.INFO, "[IMM] Start immediate events sending")
            controller.initJob?.cancel(null)
            controller.initJob = ImmediateSendFlow<Long, Unit>(controller.registerController.sendFlow.asSharedFlow(), controller, 0)
                .launchIn(EventScopes.immediateScope)
        } else {
            if (controller.logger.enabled) controller.logger.delegate.log(Level.INFO, "[IMM] Stop immediate events sending")
            controller.initJob?.cancel(null)
        }
    }
}
