/*
 * Maps one flow into another, and mode picks the way when collection starts.
 */
package batchsend

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FlowTransformer<T : Any?, R : Any?>(
    private val upstream : Flow<T>,
    private val transform: Any,
    private val mode: Int
) : Flow<R>{

    override suspend fun collect(collector: FlowCollector<R>) {
        when(mode){
            // In mode 0, upstream items are event IDs, and each is sent through
            // ImmediateSendCollector with transform as its controller.
            0 -> {
                (upstream as Flow<Long?>).collect(
                    ImmediateSendCollector(
                        collector as FlowCollector<Unit>,
                        transform as ImmediateEventController)
                )
            }
            else -> {
                // In any other mode, transform runs as a suspend function on each item and its
                // result is emitted.
                upstream.collect { collector.emit((transform as suspend (T) -> R)(it)) }
            }
        }

    }
}
