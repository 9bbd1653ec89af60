package app.config3

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Config string flow that passes on only the strings accepted by [StringFlow]. */
class ConfigFlowAdapter(
    private val flow: Flow<String>
) : Flow<String> {

    /**
     * Every collection wraps the collector anew, so blank strings never reach it.
     */
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(StringFlow<String>(collector))
    }
}
