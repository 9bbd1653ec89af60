package pref

import kotlinx.coroutines.flow.Flow

/**
 * A single stored value.
 */
interface Preference<T> {
    fun isPresent(): Boolean

    fun get(): T

    fun set(value: T)

    val flow: Flow<T>
}
