package batchsend

import kotlinx.coroutines.flow.FlowCollector

class BackgroundFilterCollector(private val downstream: FlowCollector<Int>) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Only the value 102 passes, and every other value is dropped silently.
        if (value == 102) {
            downstream.emit(value)
        }
    }
}
