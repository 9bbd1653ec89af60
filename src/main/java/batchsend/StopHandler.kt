/*
 * When the ready signal is false, marks the controller as not started and cancels its trigger job;
 * a true signal does nothing.
 */
package batchsend

import java.util.logging.Level

internal class StopHandler(private val controller: BatchSendTriggerController) {
    suspend operator fun invoke(isReady: Boolean) {
        if (!isReady) {
            if (controller.logger.isEnabled) {
                controller.logger.logger.log(Level.INFO, "[BATCH] Stopping")
            }
            controller.isStarted.set(false)
            controller.triggerJob?.cancel()
        }
    }
}
