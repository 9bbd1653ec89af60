package store

import consent2.ConsentController
import consent2.SharedPrefsConsentStorage
import prefs.PreferenceStore
import settings.Serialization.ValueConverter

/**
 * The easy (first-run) consent choice and when it was first and last changed.
 */
internal class ConsentStore(preferences: PreferenceStore) :
    ConsentController<EasyConsentState>(Storage(preferences), null) {

    private class Storage(preferences: PreferenceStore) :
        SharedPrefsConsentStorage<EasyConsentState>(preferences, EasyConsentState.UNKNOWN, Converter)

    private object Converter : ValueConverter {
        /** Unknown codes read back as UNKNOWN. */
        override fun deserialize(value: String): Any =
            EasyConsentState.values().firstOrNull { it.code.toString() == value } ?: EasyConsentState.UNKNOWN

        override fun serialize(value: Any): String = (value as EasyConsentState).code.toString()
    }
}
