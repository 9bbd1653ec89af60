/*
 * Turns a consent-status flow into a boolean flow that emits true for each status, whatever its
 * value.
 */
package batchsend

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import consent.ConsentStatus

class BooleanFlowCollector(private val upstream : Flow<ConsentStatus>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect { consent : ConsentStatus ->
            collector.emit(true)
        }
    }
}
