/*
 * Routes collection of the upstream flow through a collector chosen by case: 0 uses
 * BackgroundFilterCollector, while 1, 2 and any other value use collectors from other packages.
 */
package batchsend

import app.session.ActiveStateMapFlow
import app.config3.MapCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import state.StateCollector

class BackgroundFlow<T>(private val upstream: Flow<T>, private val case: Int) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        when (case) {
            // The generic casts are unchecked, so a case that does not match T fails only once a
            // value is emitted.
            0 -> upstream.collect(BackgroundFilterCollector(collector as FlowCollector<Int>) as FlowCollector<T>)
            1 -> upstream.collect(MapCollector<T>(collector as FlowCollector<String>) as FlowCollector<T>)
            2 -> upstream.collect(ActiveStateMapFlow(collector as FlowCollector<Boolean>) as FlowCollector<T>)
            else -> upstream.collect(StateCollector(collector) as FlowCollector<T>)
        }
    }
}
