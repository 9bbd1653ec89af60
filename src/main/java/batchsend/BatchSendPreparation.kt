package batchsend

import java.util.logging.Level

/** The step before a batch send: logs which batch size is about to go out. */
internal class BatchSendPreparation(private val controller: BatchSendEventControllerImpl) : () -> Unit {
    override fun invoke() {
        val logger = controller.logger
        if (logger.enabled) {
            logger.delegate.log(Level.INFO, "[BATCH] Sending batch, size: ${controller.dependencies.configProvider.getConfig().batchSize}")
        }
    }
}
