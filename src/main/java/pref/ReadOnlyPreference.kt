package pref

import android.content.SharedPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Preference without a default: reads null while its key is absent, and cannot be set.
 */
class ReadOnlyPreference<T>(
    override val preferences: SharedPreferences,
    override val key: String,
    private val adapter: PreferenceAdapter<T>,
    private val changes: SharedFlow<String?>
) : BasePreference<T?>() {
    override val serializer: PreferenceAdapter<T?>
        get() = throw UnsupportedOperationException("Read-only preference: $key")

    override fun keyFlow(): Flow<String?> = changes

    override fun readValue(): T? {
        if (!preferences.contains(key)) {
            return null
        }
        // The key is present, so the stored value is what the adapter falls back to.
        @Suppress("UNCHECKED_CAST")
        return adapter.read(key, preferences.all[key] as T, preferences)
    }

    override fun set(value: T?) {
        throw UnsupportedOperationException("Read-only preference: $key")
    }
}
