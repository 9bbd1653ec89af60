/*
 * Forwards a key emission downstream only when it is null or equals the preference's key, dropping
 * changes to other keys.
 */
package pref

import kotlinx.coroutines.flow.FlowCollector

class FilterCollector<T>(private val downstream: FlowCollector<T>, private val preference: BasePreference<*>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val key = value as String?
        if (key == null || key == preference.key) {
            downstream.emit(value)
        }
    }
}
