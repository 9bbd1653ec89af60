package pref

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards only this preference's key or null; changes to other keys are dropped.
 */
class FilterCollector<T>(private val downstream: FlowCollector<T>, private val preference: BasePreference<*>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val s1 = value as String?
        if (s1 == null || s1 == preference.key) {
            downstream.emit(value)
        }
    }
}
