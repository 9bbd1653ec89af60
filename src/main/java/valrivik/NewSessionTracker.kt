/*
 * Tracks a session number that goes up after more than 30 minutes of inactivity and publishes it
 * as a StateFlow. Heartbeat events come from HeartbeatSessionTracker. A start or merge event
 * either continues the current session or begins a new one. A stop event starts a 30-minute timer
 * that ends the session. Until the stored count has been matched with the Adjust session count,
 * tracking is disabled. The tracker then waits for Adjust data or a refused consent, resets the
 * session and re-enables itself.
 */
package valrivik

import session.SessionInfo as AdjustInfo
import app.adjust.AdjustStateTracker
import analytics.SessionAnalytics
import android.os.Bundle
import androidx.core.content.edit
import config.ConfigRepository
import app.analytics.coroutines.CoroutineScopes
import events.AnalyticsEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import logging.Logger2
import app.session.SessionTrackerImpl
import app.session.Constants
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

class NewSessionTracker internal constructor(
    lifecycle: SessionTrackerImpl,
    tracker: HeartbeatSessionTracker,
    adjustTracker: AdjustStateTracker,
    private val store: SessionPrefs,
    private val analytics: SessionAnalytics
) : SessionStateProvider, SessionListener {

    /**
     * Holds the pending timer that moves the state to STOPPED; a start or merge event cancels it.
     */
    private val endJob = AtomicReference<Job>()
    private val stateFlow = MutableStateFlow<Session>(
        NewSession(store.sessionNsCount, SessionState.MERGED, true)
    )
    /**
     * While false, updateState drops calls that are not forced, and emitted sessions report id 0.
     */
    private val enabled = AtomicBoolean(true)

    var configRepository: ConfigRepository? = null

    override val session: Session
        get() = stateFlow.value

    override val sessionFlow: StateFlow<Session>
        get() = stateFlow.asStateFlow()

    override val heartbeatIntervalMs: Long = 30_000L
    override fun onSessionEvent(eventId: Int, pausedMs: Long) {
        when (eventId) {
            Constants.SESSION_STATE_MERGED, Constants.SESSION_STATE_STARTED -> {
                // Returning within the timeout cancels the pending end, so the session is not
                // closed.
                endJob.getAndSet(null)?.cancel()

                // For example, a pause of 1,900,000 ms is above 1,800,000, so the count goes up
                // and STARTED is emitted.
                if (isSessionExpired(pausedMs)) {
                    store.setSessionNsCount(store.sessionNsCount + 1)
                    updateState(SessionState.STARTED)
                } else {
                    updateState(SessionState.MERGED)
                }
            }
            Constants.SESSION_STATE_MAY_STOP -> {
                updateState(SessionState.MAY_STOP)
                val newJob = CoroutineScopes.mainScope.launch {
                    // 30 minutes is 1,800,000 ms, the same limit that isSessionExpired uses.
                    val time = 1000 * 60 * 30L
                    Logger2.appLogger.config("[NewSession] schedule end of session in $time ms")
                    delay(time)
                    updateState(SessionState.STOPPED)
                }
                endJob.getAndSet(newJob)?.cancel()
            }
        }
    }

    fun updateState(newState: SessionState, force: Boolean = false) {
        if (enabled.get() || force) {
            // Takes the current stored count and flag, so a forced update while disabled publishes
            // id 0.
            val new = NewSession(store.sessionNsCount, newState, enabled.get())
            stateFlow.value = new
            Logger2.appLogger.config(new.toString())

            // The analytics event fires only on STARTED and sends the visible id.
            if (newState == SessionState.STARTED) {
                analytics.sink.log(
                    AnalyticsEvent(
                        Bundle().apply { putInt("session_ns", new.id) },
                        "ad_session_ns"
                    )
                )
            }
        } else {
            Logger2.appLogger.fine("[NewSession] Skip set state $newState: Disabled")
        }
    }

    init {
        val adjust = adjustTracker.sessionInfoFlow.value
        val sessionFromFirstStart = store.sessionNsFromFirstStart
        // A null value means this setup has never run; writing the flag below makes it run once.
        if (sessionFromFirstStart == null) {
            val sessionCount = lifecycle.session.id
            val isFirstStart = sessionCount <= 1
            store.prefs.edit { putBoolean("session_ns_from_first_start", isFirstStart) }

            if (adjust.source == AdjustInfo.Source.AdjustSdk) {
                store.setSessionNsCount(adjust.sessionCount)
                store.markSyncedWithAdjust()
                Logger2.appLogger.config("[NewSession] First init. Session id from Adjust: ${store.sessionNsCount}")
            } else {
                store.setSessionNsCount(sessionCount)
                // The count is marked as synced only on a first start; otherwise it waits for
                // Adjust below.
                if (store.sessionNsFromFirstStart == true) {
                    store.markSyncedWithAdjust()
                }
                Logger2.appLogger.config("[NewSession] First init. Session id from Session: ${store.sessionNsCount}")
            }
            updateState(SessionState.MERGED)
        }

        if (enabled.get()) {
            // If the last heartbeat is older than the timeout, the restored session is closed
            // before the listener is registered.
            if (isSessionExpired(tracker.timeSinceHeartbeat())) {
                updateState(SessionState.STOPPED)
            }
        }

        // Registering triggers an immediate onSessionEvent, which may raise the count if the state
        // is a start or merge.
        tracker.addListener(this)

        val isSyncedWithAdjust = store.prefs.getBoolean("synced_with_adjust", false)
        if (!isSyncedWithAdjust) {
            Logger2.appLogger.config("[NewSession] Not synced with adjust. Reset session_ns (old: ${store.sessionNsCount})")

            enabled.set(false)
            // Forced while disabled, so it publishes STARTED with id 0 as a placeholder.
            updateState(SessionState.STARTED, force = true)

            adjustTracker.sessionInfoFlow
                .filter { it.source == AdjustInfo.Source.AdjustSdk || it.source == AdjustInfo.Source.NoConsent }
                .take(1)
                .onEach { info ->
                    updateState(SessionState.MAY_STOP, force = true)
                    // Closes the placeholder session before the real count takes over.
                    updateState(SessionState.STOPPED, force = true)
                    if (info.source == AdjustInfo.Source.AdjustSdk) {
                        Logger2.appLogger.config("[NewSession] Got adjust session. Update session (new: ${info.sessionCount})")
                        store.setSessionNsCount(info.sessionCount)
                    } else {
                        Logger2.appLogger.config("[NewSession] Adjust consent not granted. Proceed with old values")
                    }
                    store.markSyncedWithAdjust()
                    enabled.set(true)
                    // Re-enabled, so this STARTED carries the real id and logs the analytics
                    // event.
                    updateState(SessionState.STARTED, force = true)
                    configRepository?.requestUpdate()
                }
                .launchIn(CoroutineScopes.backgroundScope)
        }
    }

    companion object {
        fun isSessionExpired(durationMs: Long): Boolean {
            // The comparison is strict, so exactly 1,800,000 ms does not count as expired.
            if (durationMs > 1800000) {
                Logger2.appLogger.fine("[NewSession] new session. $durationMs > 1800000")
                return true
            } else {
                return false
            }
        }
    }
}
