package app.consent.settings

import consent2.SharedPrefsConsentStorage
import preference.CustomSetting
import preference.PreferenceStore
import preference.SettingValue
import storage.ConsentPreferences

class ConsentSettings(defaultSharedPreference: ConsentPreferences, consentSettingsPreference: PreferenceStore) :
    SharedPrefsConsentStorage<ConsentState>(
        defaultSharedPreference,
        ConsentState.UNKNOWN,
        object : CustomSetting.Adapter {
            /**
             * Non-numeric text or an unknown code reads back as UNKNOWN.
             */
            override fun deserialize(value: String): Any =
                value.toIntOrNull()?.let { key ->
                    ConsentState.values().firstOrNull { it.code == key }
                } ?: ConsentState.UNKNOWN

            /**
             * Throws ClassCastException unless value is a ConsentState.
             */
            override fun serialize(value: Any): String =
                (value as ConsentState).code.toString()
        }
    ) {
    val appliesSetting: SettingValue = SettingValue(
        W3.e_2(
            defaultSharedPreference.store.rxPreferences.a,
            defaultSharedPreference.key("applies"),
            false,
            W3.a_2.a,
            defaultSharedPreference.store.rxPreferences.b
        )
    )

    // Uses a fixed key in the consent settings store, not one built by key().
    val usPrivacyString: SettingValue = SettingValue(
        W3.e_2(
            consentSettingsPreference.rxPreferences.a,
            "IABUSPrivacy_String",
            "",
            W3.i.a,
            consentSettingsPreference.rxPreferences.b
        )
    )

    // Defaults to 0, so a store without this key takes the move below.
    val ccpaVersion: SettingValue = SettingValue(
        W3.e_2(
            defaultSharedPreference.store.rxPreferences.a,
            defaultSharedPreference.key("CCPA_VERSION"),
            0,
            W3.c_2.a,
            defaultSharedPreference.store.rxPreferences.b
        )
    )

    // Runs after the property initializers, so appliesSetting already exists here.
    init {
        if ((ccpaVersion.get() as Number).toInt() < 1) {
            // Key of the old applies flag, moved over once.
            val key = "applies"
            val defaultValue = false
            val serializer = W3.a_2.a
            val sharedPrefs = consentSettingsPreference.rxPreferences.a
            
            val prefItem = W3.e_2(
                sharedPrefs,
                key,
                defaultValue,
                serializer,
                consentSettingsPreference.rxPreferences.b
            )

            // Copies only when the old key is present, then removes it so later constructions
            // don't copy again.
            if (prefItem.a.contains(prefItem.b)) {
                appliesSetting.set(prefItem.get())
                sharedPrefs.edit().remove(key).apply()
            }
        }
    }
}
