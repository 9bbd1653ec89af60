/*
 * Wraps an upstream flow of integer states so that collectors see only the states
 * ConnectionStateCollector lets through; every other value is dropped without notice.
 */
package batchsend

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConnectionStateFlow(private val upstream: Flow<Int>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(ConnectionStateCollector(collector))
    }

    // Passes on only the states 101 and 103
    class ConnectionStateCollector(private val downstream: FlowCollector<Int>) : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            if (listOf(101, 103).contains(value)) {
                downstream.emit(value)
            }
        }
    }
}
