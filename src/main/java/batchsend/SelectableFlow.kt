package batchsend

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import valrivik.AdjustSourceFilter
import w7.i0_2

class SelectableFlow<T>(
    val source: Flow<T>,
    val kind: Int,
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        // kind 0 filters through FilteringCollector, any other kind through AdjustSourceFilter
        when (kind) {
            // For any non-zero kind, source must be an i0_2 or the cast throws.
            0 -> source.collect(FilteringCollector(collector))
            else -> (source as i0_2).collect(AdjustSourceFilter(collector))
        }
    }
}
