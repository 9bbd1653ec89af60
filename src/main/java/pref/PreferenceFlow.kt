/*
 * Turns a stream of change signals into a stream of preference values by reading the preference
 * afresh on every upstream emission.
 */
package pref

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow emitting the current value of the [preference] for every upstream emission.
 *
 */
internal class PreferenceFlow<T>(private val upstream: Flow<Any?>, private val preference: BasePreference<T>) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        upstream.collect(MappingCollector(collector, preference))
    }

    private class MappingCollector<T>(private val downstream: FlowCollector<T>, private val preference: BasePreference<T>) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // The emitted key is ignored; the value read at this moment is what is sent.
            downstream.emit(preference.readValue())
        }
    }
}
