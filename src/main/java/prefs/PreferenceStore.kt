package prefs

import android.content.SharedPreferences
import app.analytics.coroutines.CoroutineScopes
import kotlinx.coroutines.flow.SharedFlow
import pref.BooleanSerializer
import pref.CoroutineSharedPreferences
import pref.DefaultedPreference
import pref.LongSerializer
import pref.Preference
import preference.ConsentPreferenceImpl
import preference.FactoryAdapter

/**
 * Preferences of one [SharedPreferences] file whose keys start with [prefix].
 */
class PreferenceStore(val prefs: SharedPreferences, private val prefix: String = "") {

    /** Keys of changed preferences of the file. */
    val changes: SharedFlow<String?> = CoroutineSharedPreferences(prefs, CoroutineScopes.backgroundScope).changes

    fun key(name: String): String = prefix + name

    /** A time in milliseconds, 0 while unset. */
    fun timestamp(key: String): ConsentPreferenceImpl<Long> =
        ConsentPreferenceImpl(DefaultedPreference(prefs, key(key), 0L, LongSerializer, changes))

    fun enum(key: String, default: Enum<*>, adapter: FactoryAdapter): ConsentPreferenceImpl<Any> =
        ConsentPreferenceImpl(DefaultedPreference<Any>(prefs, key(key), default, adapter, changes))

    /** A flag, false while unset. */
    @Suppress("UNCHECKED_CAST")
    fun booleanPreference(key: String): Preference<Boolean> =
        DefaultedPreference(prefs, key(key), false, BooleanSerializer, changes) as Preference<Boolean>
}
