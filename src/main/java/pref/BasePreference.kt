/*
 * Implements a typed preference over SharedPreferences: subclasses supply the key, storage,
 * serializer, change flow and read logic, and this class builds presence checks, writes and a
 * value flow from them.
 */
package pref

import android.content.SharedPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onStart

abstract class BasePreference<T> : Preference<T> {
    internal abstract val key: String

    protected abstract val preferences: SharedPreferences

    internal abstract fun keyFlow(): Flow<String?>

    internal abstract val serializer: PreferenceAdapter<T>

    override fun isPresent(): Boolean {
        return preferences.contains(key)
    }

    internal abstract fun readValue(): T

    override fun get(): T {
        return readValue()
    }

    override fun set(value: T) {
        val editor = preferences.edit()
        serializer.write(key, value, editor)
        editor.apply()
    }

    override val flow: Flow<T>
        get() {
            // Keeps only changes to this key or null keys; the initial null gives collectors the
            // current value at once.
            val filtered = FlowOperator(keyFlow(), this, 0)
            val upstream = filtered.onStart { emit(null) }
            return PreferenceFlow(upstream, this)
        }
}
