/*
 * Turns session events into published session states, optionally delaying the end of a session by
 * a relay timeout. When config.timeoutMs is nonzero, a MAY_STOP event launches a coroutine on the
 * main scope that publishes STOPPED after the timeout, and a later STARTED or MERGED event cancels
 * it. A return after a pause longer than the timeout counts as a new session. With a zero timeout,
 * each event maps straight to its state. ConfigCollector replaces config and heartbeatInterval at
 * runtime.
 */
package valrivik

import app.analytics.coroutines.CoroutineScopes
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import logging.Logger2
import common.ClockProvider
import app.session.Constants
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

internal class ValriVikTracker(val heartbeatTracker: HeartbeatSessionTracker) : SessionListener {
    /**
     * The default timeout is read as a number of seconds and converted to ms; for example, 30
     * becomes 30000.
     */
    var config: ValriVikConfig = ValriVikConfigImpl(TimeUnit.SECONDS.toMillis((ClockProvider.readValue(null, 0, 0, 12) as Number).toInt().toLong()))

    /**
     * Holds at most one pending end-of-session job; atomic swaps keep two events from each keeping
     * a job.
     */
    private val endJob = AtomicReference<Job?>()
    private val stateFlow = MutableStateFlow(SessionState.MERGED)

    /**
     * Stays at 30000 ms until ConfigCollector overwrites it.
     */
    var heartbeatInterval = 30000L

    private fun publishState(state: SessionState) {
        Logger2.config("[ValriVik] state=$state")
        stateFlow.value = state
    }

    override fun onSessionEvent(eventId: Int, pausedMs: Long) {
        if (config.timeoutMs != 0L) {
            when (eventId) {
                Constants.SESSION_STATE_STARTED, Constants.SESSION_STATE_MERGED -> {
                    // Clears any pending end first, so a return within the timeout keeps the
                    // session alive.
                    endJob.getAndSet(null)?.cancel()

                    // With a timeout of 30000, a pause of 45000 publishes STARTED, while 30000
                    // exactly publishes MERGED because the test is strict.
                    if (pausedMs > config.timeoutMs) {
                        Logger2.fine("[ValriVik] new session. $pausedMs > ${config.timeoutMs}")
                        publishState(SessionState.STARTED)
                    } else {
                        publishState(SessionState.MERGED)
                    }
                }

                Constants.SESSION_STATE_MAY_STOP -> {
                    publishState(SessionState.MAY_STOP)

                    var job: Job?

                    // Ends the session once the relay timeout passes without a new start.
                    job = CoroutineScopes.mainScope.launch {
                        Logger2.fine("[ValriVik] schedule the end of the session in ${config.timeoutMs} ms")
                        // config.timeoutMs is read when the coroutine runs, so a config change
                        // made before that point alters the delay.
                        delay(config.timeoutMs)
                        publishState(SessionState.STOPPED)
                    }

                    // Stores the job so a later start can cancel it; a job already stored is
                    // cancelled, so no older end runs.
                    endJob.getAndSet(job)?.cancel()
                }

                // In timeout mode, STOPPED comes only from the scheduled job, so this event, like
                // any unlisted id, publishes nothing.
                Constants.SESSION_STATE_STOPPED -> {
                }
            }
        } else {
            // Without a relay timeout, session events map straight to states.
            when (eventId) {
                Constants.SESSION_STATE_STARTED -> publishState(SessionState.STARTED)
                Constants.SESSION_STATE_MAY_STOP -> publishState(SessionState.MAY_STOP)
                Constants.SESSION_STATE_MERGED -> publishState(SessionState.MERGED)
                Constants.SESSION_STATE_STOPPED -> publishState(SessionState.STOPPED)
                else -> publishState(SessionState.MERGED)
            }
        }
    }

    /**
     * Follows heartbeatInterval, which ConfigCollector sets to a tenth of the relay timeout.
     */
    override val heartbeatIntervalMs: Long
        get() = heartbeatInterval
}
