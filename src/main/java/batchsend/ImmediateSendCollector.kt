/*
 * Collects event IDs, sends each one through storage and logs the outcome, then signals downstream
 * with Unit once per ID.
 */
package batchsend

import kotlinx.coroutines.flow.FlowCollector

internal class ImmediateSendCollector(
    private val downstream : FlowCollector<Unit>,
    private val controller : ImmediateEventController
) : FlowCollector<Long?> {
    override suspend fun emit(value: Long?) {
        // A null ID throws a NullPointerException here, before any send is tried.
        val eventID = value!!
        val logger = controller.logger
        // Any exception from the send is logged and becomes ERROR_UNKNOWN, so one failed ID does
        // not end collection.
        val result = try {
            controller.storage.sendImmediate(eventID)
        } catch (tr : Throwable) {
            logger.error(tr) { "[IMM] Error on send immediate event, id: $eventID" }
            SendResult.ERROR_UNKNOWN
        }
        when (result) {
            SendResult.EMPTY -> {}
            SendResult.SUCCEED -> {
                logger.info { "[IMM] Immediate event sent successfully, id: $eventID" }
            }
            SendResult.SKIP_NO_ADJUST_ID -> {
                logger.info { "[IMM] Immediate event send skipped, no Adjust ID, id: $eventID" }
            }
            SendResult.SKIP_NO_CONNECTION -> {
                logger.info { "[IMM] Immediate event send skipped, no connection, id: $eventID" }
            }
            SendResult.SKIP_SERVER_NA -> {
                logger.info { "[IMM] Immediate event send skipped, server not available, $eventID" }
            }
            SendResult.ERROR_PERSISTENT -> {}
            SendResult.ERROR_UNKNOWN -> {}
        }
        // This line runs for every result, including errors and EMPTY, so downstream gets one Unit
        // for each ID handled.
        downstream.emit(Unit)
    }
}
