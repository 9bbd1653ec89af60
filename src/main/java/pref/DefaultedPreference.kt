/*
 * Reads through serializer.read with defaultValue as the fallback, and takes its change signal
 * from the key flow it is given, so the preferences of one file can share one listener.
 */
package pref

import android.content.SharedPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Preference that reads [defaultValue] while its key is absent.
 */
class DefaultedPreference<T>(
    override val preferences: SharedPreferences,
    override val key: String,
    private val defaultValue: T,
    override val serializer: PreferenceAdapter<T>,
    private val changes: SharedFlow<String?>
) : BasePreference<T>() {
    override fun keyFlow(): Flow<String?> = changes

    override fun readValue(): T = serializer.read(key, defaultValue, preferences)
}
