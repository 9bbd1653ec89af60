package analytics.csv

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector of FlowOperator kind 1: maps each event name to its service info from the helper's
 * table; names without an entry are dropped.
 */
internal class ConfigKeyMapper(
    private val downstream: FlowCollector<Any?>,
    private val helper: EventInfoHelperImpl
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        helper.provider.eventInfoMap()[value as String?]?.let { downstream.emit(it) }
    }
}
