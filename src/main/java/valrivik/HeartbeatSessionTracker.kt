/*
 * Records when the app was last active by writing store.heartbeatTime on a repeating timer while a
 * session runs. It also passes each session-state event from the lifecycle tracker to every
 * listener, with the time since the last heartbeat. start() must be called once to subscribe.
 * Listeners can be added at any time, and the shortest interval any of them asks for becomes the
 * heartbeat period. Because a stop event writes the time, the gap up to the next start gives the
 * pause length.
 */
package valrivik

import app.analytics.coroutines.CoroutineScopes
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.Logger2
import app.session.SessionTrackerImpl
import app.session.Constants
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.max
import kotlin.math.min

class HeartbeatSessionTracker internal constructor(private val lifecycle: SessionTrackerImpl, private val store: SessionPrefs) {
    private val heartbeatJob: AtomicReference<Job> = AtomicReference<Job>()
    /**
     * Default period, used when no listener has set a shorter one.
     */
    private var intervalMs = 30_000L

    val listeners = CopyOnWriteArraySet<SessionListener>()

    fun addListener(listener: SessionListener) {
        listeners.add(listener)
        // shortest interval asked for by any listener, kept within 5..30 s
        intervalMs = listeners.minOfOrNull { it.heartbeatIntervalMs }?.let { max(min(it, 30_000L), 5000L) } ?: 30_000L
        // Sends the new listener the current lifecycle state right away, so it does not wait for
        // the next change.
        listener.onSessionEvent(lifecycle.session.state, timeSinceHeartbeat())
    }

    fun timeSinceHeartbeat() = System.currentTimeMillis() - store.heartbeatTime

    fun start() {
        lifecycle.sessionStateFlow.onEach { eventId ->
            if (eventId == Constants.SESSION_STATE_MAY_STOP) {
                Logger2.appLogger.config("[Heartbeat] stop heartbeat")
                heartbeatJob.getAndSet(null)?.cancel()
                // save last time on stop, used for checking session TTL
                store.heartbeatTime = System.currentTimeMillis()
            }

            // Read after the stop branch has saved the time and before the start branch resets it,
            // so a start event hands listeners the full pause length.
            val timeSinceHeartbeat = timeSinceHeartbeat()
            for (listener in listeners) {
                listener.onSessionEvent(
                    eventId,
                    timeSinceHeartbeat
                )
            }

            if (eventId == Constants.SESSION_STATE_STARTED || eventId == Constants.SESSION_STATE_MERGED) {
                Logger2.appLogger.config("[Heartbeat] start heartbeat (${intervalMs} ms)")
                store.heartbeatTime = System.currentTimeMillis()

                val newJob = CoroutineScopes.mainScope.launch {
                    while (true) {
                        // intervalMs is read again each time round the loop, so a later
                        // addListener changes the period from the next tick.
                        delay(intervalMs)
                        store.heartbeatTime = System.currentTimeMillis()
                    }
                }
                // Stores newJob; a loop already running is cancelled, so only one heartbeat runs.
                heartbeatJob.getAndSet(newJob)?.cancel()
            }
        }.launchIn(CoroutineScopes.mainScope)
    }
}
