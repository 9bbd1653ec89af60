package state

import kotlinx.coroutines.flow.FlowCollector

/** Passes a state on only when it differs from the last one passed. */
class StateCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {
    private var last: Any? = StateCollector

    override suspend fun emit(value: T) {
        if (value != last) {
            last = value
            downstream.emit(value)
        }
    }

    private companion object
}
