/*
 * Forwards an event count only once it reaches the configured batch size, which is read fresh on
 * each emit.
 */
package batchsend

import kotlinx.coroutines.flow.FlowCollector

internal class EventsCountLimitCollector(
    private val downstream: FlowCollector<Long>,
    private val batchSendEventController: BatchSendEventControllerImpl,
) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        val eventsCountLimit = batchSendEventController.dependencies.configProvider.getConfig().batchSize
        // With batchSize 50, a count of 49 is dropped, while 50 and 51 pass.
        if (value >= eventsCountLimit.toLong()) {
            downstream.emit(value)
        }
    }
}
