/*
 * Chooses how to collect upstream by kind. With 0, upstream runs through
 * ServiceInfoFilterCollector and arg serves as the controller; with any other value, FilteredFlow
 * wraps the collector and arg serves as the consent manager.
 */
package analytics3

import consent.ConsentManagerImpl
import consent.FilteredFlow
import events.AnalyticsEvent as Event
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SwitchingFlow(
    private val upstream: Flow<Any?>,
    private val arg: Any?,
    private val kind: Int,
) : Flow<Any?> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            // The element-type casts are not checked at runtime. A wrong arg type fails with
            // ClassCastException only when collect starts.
            0 -> (upstream as Flow<Event>).collect(
                ServiceInfoFilterCollector(
                    downstream = collector,
                    controller = arg as AnalyticsControllerImpl
                )
            )
            else -> (upstream as Flow<Int>).collect(
                FilteredFlow<Any?>(
                    upstream = collector as FlowCollector<Int>,
                    manager = arg as ConsentManagerImpl
                )
            )
        }
    }
}
