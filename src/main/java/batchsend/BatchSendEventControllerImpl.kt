package batchsend

import analytics.ets.EtsInitializer
import ets.EtsConnection
import logging.AppLogger
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One batch send and what follows it (BatchSendResultHandler): the flags and the next iteration
 * are those of the trigger controller.
 */
internal class BatchSendEventControllerImpl(
    private val trigger: BatchSendTriggerController,
    val batchSender: SendStorage,
    val dependencies: EtsInitializer,
    val logger: AppLogger,
) {
    val serverStatus: EtsConnection get() = trigger.connection
    val isStarted: AtomicBoolean get() = trigger.isStarted
    val isStopped = AtomicBoolean(false)

    /** Arms the triggers again; the next batch goes when one fires. */
    fun startIteration() = trigger.start()
}
