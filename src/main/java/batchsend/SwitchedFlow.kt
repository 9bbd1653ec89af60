/*
 * Routes upstream collection through a collector picked by case, with extra as its second
 * argument: 0 applies EventsCountLimitCollector, while 1 and other values use collectors from
 * other packages.
 */
package batchsend

import app.config3.ConfigManager
import app.config3.DecodingCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import transform.TransformCollector
import transform.Transformer

class SwitchedFlow<T>(private val upstream: Flow<T>, private val extra: Any, private val case: Int) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        when (case) {
            // extra must be of the type the chosen case casts it to, or collect throws
            // ClassCastException.
            0 -> upstream.collect(EventsCountLimitCollector(collector as FlowCollector<Long>, extra as BatchSendEventControllerImpl) as FlowCollector<T>)
            1 -> upstream.collect(DecodingCollector<T>(collector as FlowCollector<app.config2.ConfigDto>, extra as ConfigManager) as FlowCollector<T>)
            else -> upstream.collect(TransformCollector(collector, extra as Transformer) as FlowCollector<T>)
        }
    }
}
