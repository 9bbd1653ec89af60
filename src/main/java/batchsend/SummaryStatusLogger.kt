/*
 * Logs a received server summary status at INFO level when the controller's logger is enabled.
 */
package batchsend

import java.util.logging.Level

internal class SummaryStatusLogger(private val controller: BatchSendTriggerController) {
    suspend operator fun invoke(isOk: Boolean) {
        if (controller.logger.isEnabled) {
            controller.logger.logger.log(Level.INFO, "[BATCH] Server summary status received, isOk: $isOk")
        }
    }
}
