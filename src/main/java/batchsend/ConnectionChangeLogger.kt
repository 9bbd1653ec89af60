/*
 * Logs each received connection availability change at INFO, building the message only when the
 * controller's logger is enabled.
 */
package batchsend

import java.util.logging.Level

internal class ConnectionChangeLogger(private val batchSendEventController: BatchSendEventControllerImpl) {
    suspend fun log(isAvailable: Boolean) {
        val logger = batchSendEventController.logger
        val level = Level.INFO
        if (logger.enabled) {
            logger.delegate.log(level, "[BATCH] Connection state change received, isAvailable: $isAvailable")
        }
    }
}
