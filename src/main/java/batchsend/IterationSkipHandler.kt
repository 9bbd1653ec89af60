/*
 * Starts the controller when the ready signal is true and the app is not in the background;
 * otherwise it only logs that the iteration was skipped.
 */
package batchsend

import java.util.logging.Level

internal class IterationSkipHandler(private val controller: BatchSendTriggerController) {
    suspend operator fun invoke(isReady: Boolean) {
        if (isReady && !controller.isBackground.get()) {
            controller.start()
        } else {
            if (controller.logger.isEnabled) {
                controller.logger.logger.log(Level.INFO, "[BATCH] Skip iteration: isReady=$isReady")
            }
        }
    }
}
