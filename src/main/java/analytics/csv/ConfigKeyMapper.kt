package analytics.csv

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector of FlowOperator kind 1. No flow in the tree uses that kind, and what it does with the
 * values is not recovered yet.
 */
class ConfigKeyMapper(
    private val downstream: FlowCollector<Any?>,
    private val helper: EventInfoHelperImpl
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        TODO("FlowOperator kind 1 is not recovered")
    }
}
