/*
 * Emits true downstream for every upstream value, whatever its type or content.
 */
package batchsend

import kotlinx.coroutines.flow.FlowCollector

class EventToBooleanCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        downstream.emit(true)
    }
}
