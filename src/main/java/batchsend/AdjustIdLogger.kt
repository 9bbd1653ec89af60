/*
 * Writes an INFO log line with the received adjust ID, but only when the controller's logger is
 * enabled.
 */
package batchsend

import java.util.logging.Level

internal class AdjustIdLogger(private val controller: BatchSendTriggerController) {
    suspend operator fun invoke(adjustId: String) {
        if (controller.logger.isEnabled) {
            controller.logger.logger.log(Level.INFO, "[BATCH] Adjust ID received: \"$adjustId\"")
        }
    }
}
