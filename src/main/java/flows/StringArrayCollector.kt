package flows

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector of FlowOperator kind 2: like kind 0's key filter, it passes on only the given keys.
 */
class StringArrayCollector(
    private val downstream: FlowCollector<Any?>,
    private val keys: Array<String>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value in keys) downstream.emit(value)
    }
}
