/*
 * Backs ConsentStorage with a PreferenceStore, reading the timestamps under fixed keys and the
 * state as an enum under "state".
 */
package consent2

import preference.ConsentPreferenceImpl
import preference.FactoryAdapter
import prefs.PreferenceStore
import settings.Serialization.ValueConverter

internal abstract class SharedPrefsConsentStorage<ConsentState : BaseConsentState>(
    private val preferences: PreferenceStore,
    defaultState: ConsentState,
    private val factory: ValueConverter,
) : ConsentStorage<ConsentState> {
    /**
     * The cast requires the ConsentState type to be an enum; a non-enum default throws
     * ClassCastException at construction.
     */
    private val defaultState = defaultState as Enum<*>

    override fun getLastModifiedTimestamp(): ConsentPreferenceImpl<Long> {
        return preferences.timestamp("lastModifiedTimestamp")
    }

    override fun getFirstModifiedTimestamp(): ConsentPreferenceImpl<Long> {
        return preferences.timestamp("firstModifiedTimestamp")
    }

    override fun getState(): ConsentPreferenceImpl<ConsentState> {
        // Builds a new wrapper on each call.
        val preference = preferences.enum("state", defaultState, FactoryAdapter(factory))
        return ConsentPreferenceImpl(preference)
    }
}
