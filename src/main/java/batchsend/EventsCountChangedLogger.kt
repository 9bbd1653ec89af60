/*
 * Logs each new event count at CONFIG, a level below INFO in java.util.logging, only when the
 * controller's logger is enabled.
 */
package batchsend

import java.util.logging.Level

internal class EventsCountChangedLogger(private val batchSendEventController: BatchSendEventControllerImpl) {
    suspend fun log(size: Long) {
        val logger = batchSendEventController.logger
        val level = Level.CONFIG
        if (logger.enabled) {
            logger.delegate.log(level, "[BATCH] size changed, new value $size")
        }
    }
}
