package pref

import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope

/**
 * Builder for creating composite [DefaultedPreference] kinds of preferences in a single instance of [SharedPreferences].
 *
 */
class PreferenceFactory(prefs: SharedPreferences, scope: CoroutineScope) {
    /**
     * Every preference built here shares this one listener registration and hot key flow.
     */
    private val impl: CoroutineSharedPreferences = CoroutineSharedPreferences(prefs, scope)

    /**
     * Creates [DefaultedPreference] with String type and default value.
     *
     * @param key preference key
     * @param defaultValue default string value
     *
     * @return [DefaultedPreference] instance with defined string value
     */
    fun stringPreference(key: String, defaultValue: String): DefaultedPreference<String> {
        // Each call returns a new object; objects for the same key share storage and change
        // notifications.
        return DefaultedPreference(impl.prefs, key, defaultValue, StringAdapter.instance, impl.changes)
    }

    /**
     * Creates [ReadOnlyPreference] with String type.
     *
     * @param key preference key
     *
     * @return [ReadOnlyPreference] instance with defined string value
     */
    fun nullablePreference(key: String): ReadOnlyPreference<String> {
        // Unlike stringPreference, no default value is given here.
        return ReadOnlyPreference(impl.prefs, key, StringAdapter.instance, impl.changes)
    }
}
