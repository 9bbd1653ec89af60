package app

import android.content.Context
import common.SingletonHolder
import pref.Preference
import prefs.PreferenceStore
import prefs.PrefsFactory

/**
 * App-wide switches kept across restarts; created at process start (consent.ConsentModule).
 */
class AppSettings private constructor(context: Context) {
    private val store = PreferenceStore(PrefsFactory.preferences(context, "com.lorrafen.app.APP_SETTINGS"))

    /** Whether the advertising ids may be collected. */
    val adIdsAllowed: Preference<Boolean> = store.booleanPreference("adIdsAllowed")

    /** Whether the other device ids may be collected. */
    val idsAllowed: Preference<Boolean> = store.booleanPreference("idsAllowed")

    companion object : SingletonHolder<AppSettings, Context>(::AppSettings)
}
