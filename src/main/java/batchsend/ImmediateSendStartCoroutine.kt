/*
 * When invoked in a coroutine scope, has the controller convert all immediate events to general
 * ones.
 */
package batchsend

import kotlinx.coroutines.CoroutineScope
import batchsend.ImmediateEventController as ImmediateSendEventControllerImpl

internal class ImmediateSendStartCoroutine(val controller: ImmediateSendEventControllerImpl) {
    suspend operator fun CoroutineScope.invoke() {
        controller.safeConvertAllImmediateEventsToGeneral()
    }
}
