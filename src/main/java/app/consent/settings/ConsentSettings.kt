/*
 * Stores consent state in shared preferences as its integer code written as text, alongside three
 * extra settings. The applies flag and CCPA version sit under prefixed keys in the default store,
 * while the US privacy string uses a fixed key in the consent store. When an instance is created
 * and the CCPA version is below 1, an old unprefixed applies value in the consent store is copied
 * into the new setting and its key removed.
 */
package app.consent.settings

import consent2.SharedPrefsConsentStorage
import pref.BooleanSerializer
import pref.DefaultedPreference
import pref.IntSerializer
import pref.StringAdapter
import prefs.PreferenceStore
import preference.ConsentPreferenceImpl as SettingValue
import settings.Serialization.ValueConverter

internal class ConsentSettings(defaultSharedPreference: PreferenceStore, consentSettingsPreference: PreferenceStore) :
    SharedPrefsConsentStorage<ConsentState>(
        defaultSharedPreference,
        ConsentState.UNKNOWN,
        object : ValueConverter {
            /**
             * Text that is not a number, or a number matching no state's code, falls back to
             * UNKNOWN; for example "abc" gives UNKNOWN.
             */
            override fun deserialize(value: String): Any =
                value.toIntOrNull()?.let { key ->
                    ConsentState.values().firstOrNull { it.code == key }
                } ?: ConsentState.UNKNOWN

            override fun serialize(value: Any): String =
                (value as ConsentState).code.toString()
        }
    ) {
    val appliesSetting: SettingValue<Any?> = SettingValue(
        DefaultedPreference(
            defaultSharedPreference.prefs,
            defaultSharedPreference.key("applies"),
            false,
            BooleanSerializer,
            defaultSharedPreference.changes
        )
    )

    val usPrivacyString: SettingValue<Any?> = SettingValue(
        DefaultedPreference(
            consentSettingsPreference.prefs,
            "IABUSPrivacy_String",
            "",
            StringAdapter.instance,
            consentSettingsPreference.changes
        )
    )

    val ccpaVersion: SettingValue<Any?> = SettingValue(
        DefaultedPreference(
            defaultSharedPreference.prefs,
            defaultSharedPreference.key("CCPA_VERSION"),
            0,
            IntSerializer,
            defaultSharedPreference.changes
        )
    )

    init {
        // ccpaVersion defaults to 0, so a store that never wrote it runs the move.
        if ((ccpaVersion.get() as Number).toInt() < 1) {
            // Key of the old applies flag, moved over once.
            val key = "applies"
            val sharedPrefs = consentSettingsPreference.prefs
            
            val prefItem = DefaultedPreference(
                sharedPrefs,
                key,
                false,
                BooleanSerializer,
                consentSettingsPreference.changes
            )

            // Copies only when the old key holds a value, then removes that key from the consent
            // store.
            if (prefItem.isPresent()) {
                appliesSetting.set(prefItem.get())
                sharedPrefs.edit().remove(key).apply()
            }
        }
    }
}
