package initializers

import identification.Identification
import java.util.UUID
import prefs.PrefsFactory
import store.IdentityStore

/**
 * The easy app id: a random id made on the first read and kept in the app's preferences, so it
 * stays the same for the installation. [mode] is the initialiser's slot number (1).
 */
class AdIdInitializer(private val identification: Identification, private val mode: Int) : () -> String {
    override fun invoke(): String {
        val prefs = PrefsFactory.preferences(identification.application, IdentityStore.PREFS_NAME)
        synchronized(AdIdInitializer::class.java) {
            prefs.getString(KEY, null)?.let { return it }
            val id = UUID.randomUUID().toString()
            prefs.edit().putString(KEY, id).apply()
            return id
        }
    }

    private companion object {
        const val KEY = "easy_app_id"
    }
}
