/*
 * Logs every received server availability value at INFO level, doing nothing when the controller's
 * logger is disabled.
 */
package batchsend

import java.util.logging.Level

internal class ServerAvailabilityLogger(private val controller: BatchSendTriggerController) {
    suspend operator fun invoke(isAvailable: Boolean) {
        if (controller.logger.isEnabled) {
            controller.logger.logger.log(Level.INFO, "[BATCH] Server availability change received, isAvailable: $isAvailable")
        }
    }
}
