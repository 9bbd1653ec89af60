package pref

import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.asObservable

/**
 * A single stored value.
 */
interface Preference<T> {
    fun isPresent(): Boolean

    fun isSet(): Boolean = isPresent()

    fun get(): T

    fun set(value: T)

    val flow: Flow<T>

    /** The current value, then every change. */
    @Suppress("UNCHECKED_CAST")
    fun asObservable(): Observable<T> = (flow as Flow<Any>).asObservable() as Observable<T>
}
