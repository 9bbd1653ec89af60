package enums

import app.consent.settings.ConsentState
import consent2.SharedPrefsConsentStorage
import settings.Serialization.ValueConverter
import prefs.PreferenceStore

/**
 * Preference-backed storage for ConsentState, turning values to and from text with the given
 * converter.
 */
internal class EnumCache(preferences: PreferenceStore, defaultState: ConsentState, converter: ValueConverter) :
    SharedPrefsConsentStorage<ConsentState>(preferences = preferences, defaultState = defaultState, factory = converter)
