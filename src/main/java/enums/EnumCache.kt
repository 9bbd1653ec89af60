package enums

import consent2.ConsentState
import consent2.SharedPrefsConsentStorage
import settings.Serialization.ValueConverter
import storage.PreferenceStore

/**
 * Preference-backed storage for CodedEnum, turning values to and from text with the given
 * converter.
 */
class EnumCache(preferences: PreferenceStore, defaultState: ConsentState, converter: ValueConverter) :
    SharedPrefsConsentStorage<CodedEnum>(consentPrefs = preferences, consentState = defaultState, valueConverter = converter)
