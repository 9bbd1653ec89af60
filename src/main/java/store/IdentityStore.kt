package store

import android.content.Context
import prefs.PrefsFactory

/**
 * Keeps the EUID in the app's private preferences; it reads "" until one is set.
 */
class IdentityStore(context: Context) {
    private val prefs = PrefsFactory.preferences(context, PREFS_NAME)

    fun getIdentity(): String = prefs.getString(KEY_EUID, null) ?: ""

    fun setIdentity(value: String) {
        prefs.edit().putString(KEY_EUID, value).apply()
    }

    companion object {
        const val PREFS_NAME = "identification"
        private const val KEY_EUID = "euid"
    }
}
