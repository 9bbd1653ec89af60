package app.config3

import kotlinx.coroutines.flow.FlowCollector

/** Forwards only non-blank config strings to [downstream]. */
class StringFlow<T>(
    private val downstream: FlowCollector<String>
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        // Empty and whitespace-only strings are dropped without emitting anything.
        if (value.isNotBlank()) {
            downstream.emit(value)
        }
    }
}
