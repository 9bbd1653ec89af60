/*
 * Wraps a source flow with a collector chosen by kind: 0 filters preference keys, 1 uses
 * ConfigKeyMapper, and any other value uses StringArrayCollector. argument must have the type that
 * kind's collector expects, or the cast fails when collection starts.
 */
package pref

import analytics.csv.ConfigKeyMapper
import analytics.csv.EventInfoHelperImpl
import flows.StringArrayCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FlowOperator : Flow<Any?> {
    private val kind: Int
    private val source: Flow<Any?>
    private val argument: Any?

    constructor(source: Flow<Any?>, argument: Any?, kind: Int) {
        this.kind = kind
        this.source = source
        this.argument = argument
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> source.collect(FilterCollector(collector, argument as BasePreference<*>))
            1 -> source.collect(ConfigKeyMapper(collector, argument as EventInfoHelperImpl))
            else -> source.collect(StringArrayCollector(collector, argument as Array<String>))
        }
    }
}
