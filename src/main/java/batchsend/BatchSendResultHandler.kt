/*
 * Runs one batch send cycle for the controller. It prepares, sends a batch of the configured size,
 * clears the started flag, and then, by result, either starts the next iteration or only logs and
 * waits. Any exception other than cancellation is logged and turned into
 * BatchSendResult.ERROR_UNKNOWN, so the result dispatch runs whether the send returns or fails.
 */
package batchsend

import java.util.logging.Level
import sender.BatchSendResult

internal class BatchSendResultHandler(private val batchSendEventController: BatchSendEventControllerImpl) {
    suspend fun handle() {
        val controller = batchSendEventController
        val result = try {
            // Preparation runs first and shares the try block, so a failure there skips the send
            // and is handled like a send error.
            BatchSendPreparation(controller)()
            val batchSender = controller.batchSender
            val config = controller.dependencies.configProvider.getConfig()
            // The batch size is read from the config on every cycle, so a config change applies
            // from the next send.
            batchSender.send(config.batchSize)
        } catch (e: kotlinx.coroutines.CancellationException) {
            // Cancellation is rethrown so the coroutine stops as requested; in that case isStarted
            // is not reset and no branch below runs.
            throw e
        } catch (e: Exception) {
            val logger = controller.logger
            val level = Level.SEVERE
            if (logger.enabled) {
                logger.delegate.log(level, "[BATCH] Error on batch send, error ${e.message}, waiting", e)
            }
            BatchSendResult.ERROR_UNKNOWN
        }
        // This is cleared on every completed outcome, before any branch below calls
        // startIteration.
        controller.isStarted.set(false)

        val logger = controller.logger
        // Branches follow the declaration order of the send result
        when (result.ordinal) {
            0 -> {
                val level = Level.SEVERE
                if (logger.enabled) {
                    logger.delegate.log(level, "[BATCH] Batch send is skipped, look for the reason in the log above")
                }
            }
            1 -> {
                val level = Level.INFO
                if (logger.enabled) {
                    logger.delegate.log(level, "[BATCH] Batch sent successfully, start next iteration")
                }
                controller.startIteration()
            }
            2 -> {
                val level = Level.SEVERE
                if (logger.enabled) {
                    logger.delegate.log(level, "[BATCH] Batch send is skipped, AdId is missing, waiting")
                }
            }
            3 -> {
                val level = Level.INFO
                if (logger.enabled) {
                    logger.delegate.log(level, "[BATCH] Batch send is skipped, connection not available")
                }
            }
            4 -> {
                // A server error restarts at once only if the server is already reported
                // available; otherwise the controller waits.
                if (controller.serverStatus.isAvailable()) {
                    val level = Level.INFO
                    if (logger.enabled) {
                        logger.delegate.log(
                            level,
                            "[BATCH] Error on batch send, server error, but server already available, start next iteration"
                        )
                    }
                    controller.startIteration()
                } else {
                    val level = Level.INFO
                    if (logger.enabled) {
                        logger.delegate.log(level, "[BATCH] Error on batch send, server error, waiting")
                    }
                }
            }
            5 -> {
                val level = Level.INFO
                if (logger.enabled) {
                    logger.delegate.log(level, "[BATCH] Batch send is skipped, no more events to send")
                }
                // With nothing left to send, a new iteration starts unless the controller has been
                // stopped.
                if (!controller.isStopped.get()) {
                    controller.startIteration()
                }
            }
            6 -> {
                val level = Level.WARNING
                if (logger.enabled) {
                    logger.delegate.log(level, "[BATCH] Batch send is skipped, disabled")
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
