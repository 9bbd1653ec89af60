package store

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import prefs.PrefsFactory

/**
 * Keeps the EUID in the app's private preferences; it reads "" until one is set.
 */
class IdentityStore(context: Context) {
    private val prefs = PrefsFactory.preferences(context, PREFS_NAME)

    private val identity = MutableStateFlow(getIdentity())

    /** The EUID now and every one set after it. */
    val identityFlow: StateFlow<String> = identity

    fun getIdentity(): String = prefs.getString(KEY_EUID, null) ?: ""

    fun setIdentity(value: String) {
        prefs.edit().putString(KEY_EUID, value).apply()
        identity.value = value
    }

    companion object {
        const val PREFS_NAME = "identification"
        private const val KEY_EUID = "euid"
    }
}
