/*
 * Logs a received config enabled state at INFO level through the controller's logger when that
 * logger is enabled.
 */
package batchsend

import java.util.logging.Level

internal class ConfigStateLogger(private val controller: BatchSendTriggerController) {
    suspend operator fun invoke(isEnabled: Boolean) {
        if (controller.logger.isEnabled) {
            controller.logger.logger.log(Level.INFO, "[BATCH] Config state change received, isEnabled: $isEnabled")
        }
    }
}
