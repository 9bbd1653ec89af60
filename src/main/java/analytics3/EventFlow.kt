/*
 * Turns the shared Result stream into a flow of nullable events: a success passes on as its event
 * and a failure as null, so collectors must allow nulls.
 */
package analytics3

import events.AnalyticsEvent as Event
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

internal class EventFlow(
    private val source: MutableSharedFlow<Result<Event>>
) : Flow<Event?> {

    override suspend fun collect(downstream: FlowCollector<Event?>) {
        source.collect(
            object : FlowCollector<Result<Event>> {
                override suspend fun emit(value: Result<Event>) {
                    downstream.emit(
                        value
                            .getOrNull()
                    )
                }
            }
        )
    }
}
