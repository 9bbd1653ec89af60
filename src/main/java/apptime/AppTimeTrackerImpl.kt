/*
 * Adds up foreground app time in SessionPrefs from heartbeat session events. At construction, a
 * background coroutine waits for the first active session. It then decides once whether tracking
 * is enabled, persisting that choice under "app_time_state", and only after that registers this
 * object with the heartbeat tracker. From then on, onSessionEvent adds elapsed time on each
 * may-stop event. On a start or merge it adds the time since the stored session start, minus the
 * paused time, and resets the lastElapsedTime baseline that both branches share.
 */
package apptime

import android.os.SystemClock
import app.analytics.coroutines.CoroutineScopes
import app.session.SessionTrackerImpl
import app.session.Constants
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import logging.Logger2 as LifecycleLog
import valrivik.HeartbeatSessionTracker
import valrivik.SessionListener
import valrivik.SessionPrefs
import java.util.logging.Level

/**
 * Tracks app time based on session events.
 */
class AppTimeTrackerImpl internal constructor(
    source: SessionTrackerImpl,
    callback: HeartbeatSessionTracker,
    private val storage: SessionPrefs,
) : SessionListener {

    /**
     * Elapsed-realtime baseline: it is set at construction and on every start or merge, and read
     * when a session may stop.
     */
    private var lastElapsedTime: Long

    init {
        CoroutineScopes.backgroundScope.launch {
            // wait for the first active session
            source.stateFlow.filter { it.isActive }.first()
            storage.run {
                // exit if AppTime tracking is disabled
                if (appTimeState == false) return@launch
                // on the first run, save the AppTime state: enabled only up to the first session
                if (appTimeState == null) {
                    // A session id of 1 or less counts as a new install, so only fresh installs
                    // store true; other installs store false and return early on later runs.
                    val isNewInstall = source.session.id <= 1
                    prefs.edit().putBoolean("app_time_state", isNewInstall).apply()
                }
                if (appTimeState == true) {
                    LifecycleLog.log(Level.CONFIG) { "[AppTime] start AppTime tracking" }
                    callback.addListener(this@AppTimeTrackerImpl)
                }
            }
        }
        lastElapsedTime = SystemClock.elapsedRealtime()
    }

    override val heartbeatIntervalMs: Long = 30000L

    override fun onSessionEvent(eventId: Int, pausedMs: Long) {
        val currentTime = System.currentTimeMillis()
        storage.run {
            when (eventId) {
                Constants.SESSION_STATE_MAY_STOP -> {
                    // elapsedRealtime is monotonic, so changes to the wall clock do not affect
                    // this delta.
                    val elapsedRealTime = SystemClock.elapsedRealtime() - lastElapsedTime
                    setAppTime(getAppTimeElapsed() + elapsedRealTime, null)
                }
                Constants.SESSION_STATE_STARTED, Constants.SESSION_STATE_MERGED -> {
                    lastElapsedTime = SystemClock.elapsedRealtime()
                    // add the time passed since the stored session start, if there is one
                    val sessionStart = if (prefs.contains("app_time_session_start")) prefs.getLong("app_time_session_start", 0L) else null
                    val lastSessionTimeElapsed = sessionStart?.let { sessionStartTime ->
                        (currentTime - pausedMs - sessionStartTime).coerceAtLeast(0L).apply {
                            // for debug purposes
                            LifecycleLog.log(Level.FINE) {
                                "[AppTime] last session duration based on heartbeat and appTimeSessionStartTime: $this ms"
                            }
                        }
                    } ?: 0L

                    val appTimeElapsed = getAppTimeElapsed() + lastSessionTimeElapsed
                    setAppTime(appTimeElapsed, currentTime)
                }
            }
        }
    }
}
