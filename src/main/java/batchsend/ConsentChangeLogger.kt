/*
 * Logs each received consent change at INFO, building the message only when the controller's
 * logger is enabled.
 */
package batchsend

import java.util.logging.Level

internal class ConsentChangeLogger(private val batchSendEventController: BatchSendEventControllerImpl) {
    suspend fun log(hasConsent: Boolean) {
        val logger = batchSendEventController.logger
        val level = Level.INFO
        if (logger.enabled) {
            logger.delegate.log(level, "[BATCH] Consent state change received, hasConsent: $hasConsent")
        }
    }
}
