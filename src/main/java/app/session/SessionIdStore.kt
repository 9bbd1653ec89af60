/*
 * Persists two session counters in shared preferences, one global and one whose key carries the
 * app's version name, so the second counts from zero again for each version.
 */
package app.session

import android.content.Context
import android.content.SharedPreferences
import prefs.PrefsFactory
import app.util.versionName

class SessionIdStore(context: Context) {
    private val suffix = context.versionName
    private val prefs: SharedPreferences = PrefsFactory.create(context, "KVJ5VpNVXuKEA2pL")

    fun loadIds(): Pair<Int, Int> {
        return Pair(prefs.getInt("wemkePJ82HMtV4dE", 0), prefs.getInt("wemkePJ82HMtV4dE$suffix", 0))
    }

    /**
     * Read, add one, write back with an asynchronous apply; on a fresh install the first call
     * returns (1, 1).
     */
    fun incrementCounters(): Pair<Int, Int> {
        val id = prefs.getInt("wemkePJ82HMtV4dE", 0) + 1
        val vid = prefs.getInt("wemkePJ82HMtV4dE$suffix", 0) + 1
        with(prefs.edit()) {
            putInt("wemkePJ82HMtV4dE", id)
            putInt("wemkePJ82HMtV4dE$suffix", vid)
            apply()
        }
        return Pair(id, vid)
    }
}
