package valrivik

import kotlinx.coroutines.flow.FlowCollector
import session.SessionInfo

/** Passes session infos that come from the attribution SDK or from its no-consent state. */
class AdjustSourceFilter<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val source = (value as SessionInfo).source
        if (source == SessionInfo.Source.AdjustSdk || source == SessionInfo.Source.NoConsent) downstream.emit(value)
    }
}
