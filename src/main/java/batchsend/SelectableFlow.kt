package batchsend

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import valrivik.AdjustSourceFilter

class SelectableFlow<T>(
    val source: Flow<T>,
    val kind: Int,
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        // kind 0 filters through FilteringCollector, any other kind through AdjustSourceFilter
        when (kind) {
            // For any non-zero kind, the values must be session infos or the cast throws.
            0 -> source.collect(FilteringCollector(collector))
            else -> source.collect(AdjustSourceFilter(collector))
        }
    }
}
