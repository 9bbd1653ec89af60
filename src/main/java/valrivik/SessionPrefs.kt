/*
 * Keeps session and app-time values in the SharedPreferences file "session_relay". Getters fall
 * back to zero, or return null for keys that were never written, so an unset value stays apart
 * from a stored false. Every setter writes through apply().
 */
package valrivik

import android.content.Context
import android.content.SharedPreferences
import prefs.PrefsFactory

internal class SessionPrefs(context: Context) {
    internal val prefs: SharedPreferences = PrefsFactory.getPreferences(context, PREFS_NAME)

    fun getAppTimeElapsed(): Long = prefs.getLong(PREF_APP_TIME_ELAPSED, 0L)

    /**
     * The null result means the key was never written; the default of true is never used because
     * contains() is checked first.
     */
    val sessionNsFromFirstStart: Boolean?
        get() = if (prefs.contains("session_ns_from_first_start")) prefs.getBoolean("session_ns_from_first_start", true) else null

    val sessionNsCount: Int
        get() = prefs.getInt("session_ns_count", 0)

    /**
     * The same rule applies here: null only when the key is absent.
     */
    val appTimeState: Boolean? get() = if (prefs.contains(PREF_APP_TIME_STATE)) prefs.getBoolean(PREF_APP_TIME_STATE, false) else null

    fun setAppTime(elapsed: Long, sessionStart: Long?) {
        val editor = prefs.edit()
        editor.putLong(PREF_APP_TIME_ELAPSED, elapsed)
        // A null sessionStart deletes the stored start, so an earlier value does not outlive the
        // session.
        if (sessionStart != null) editor.putLong(PREF_APP_TIME_SESSION_START, sessionStart)
        else editor.remove(PREF_APP_TIME_SESSION_START)
        // apply() saves asynchronously, but readers of prefs see the new values at once.
        editor.apply()
    }

    var heartbeatTime: Long
        get() = prefs.getLong("heartbeat_time", 0L)
        set(time) {
        val editor = prefs.edit()
        editor.putLong("heartbeat_time", time)
        editor.apply()
    }

    /**
     * Sets the flag to true; no method here clears it.
     */
    fun markSyncedWithAdjust() {
        val editor = prefs.edit()
        editor.putBoolean("synced_with_adjust", true)
        editor.apply()
    }

    fun setSessionNsCount(count: Int) {
        val editor = prefs.edit()
        editor.putInt("session_ns_count", count)
        editor.apply()
    }

    companion object {
        const val PREFS_NAME = "session_relay"
        const val PREF_APP_TIME_ELAPSED = "app_time_elapsed"
        const val PREF_APP_TIME_STATE = "app_time_state"
        const val PREF_APP_TIME_SESSION_START = "app_time_session_start"
    }
}
