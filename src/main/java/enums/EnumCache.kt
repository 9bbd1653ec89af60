package enums

import app.consent.settings.ConsentState as CodedEnum
import consent2.SharedPrefsConsentStorage
import settings.Serialization.ValueConverter
import prefs.PreferenceStore

/**
 * Preference-backed storage for CodedEnum, turning values to and from text with the given
 * converter.
 */
internal class EnumCache(preferences: PreferenceStore, defaultState: CodedEnum, converter: ValueConverter) :
    SharedPrefsConsentStorage<CodedEnum>(preferences = preferences, defaultState = defaultState, factory = converter)
