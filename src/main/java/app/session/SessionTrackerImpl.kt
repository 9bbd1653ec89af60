/*
 * Turns activity lifecycle events and screen-unlock broadcasts into a session state machine,
 * replacing the session with a freshly numbered one whenever a stopped session starts again.
 * Events are collected on a background scope and call the synchronized switchState, while delayed
 * main-looper messages drive the stop timeout and the pausing of the unlock listener. A session
 * goes from STARTED to MAY_STOP when no activity is started, then to STOPPED after the timeout, or
 * to MERGED if an activity resumes first. Observers follow whichever session is current through
 * sessionFlow.
 */
package app.session

import android.app.Application
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.PowerManager
import broadcast.broadcastFlow
import com.lorrafen.lifecycle.session.SessionService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import app.lifecycle.ActivityTrackerImpl
import app.analytics.coroutines.CoroutineScopes
import logging.Logger2

class SessionTrackerImpl internal constructor(context: Context, internal val activityCounter: ActivityTrackerImpl) : Handler.Callback, SessionTracker {

    private val appContext = context.applicationContext as Application
    internal val handler: Handler = Handler(Looper.getMainLooper(), this)
    private val idStore = SessionIdStore(context)
    private val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
    private val powerManager = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
    /**
     * Ten seconds from MAY_STOP to STOPPED; the unlock listener is paused 3 seconds after that.
     */
    private val timeoutMillis = 10 * 1000L

    //Load session
    override var session: Session = Session(idStore.loadIds(), Constants.SESSION_STATE_STOPPED)
        private set

    /**
     * The first value is a STOPPED placeholder with the stored ids, so the first switch to STARTED
     * increments the counters and emits a new Session.
     */
    private val sessionFlow = MutableStateFlow(session)

    override val stateFlow: StateFlow<SessionInfo>
        get() = sessionFlow.asStateFlow()

    override val isActiveFlow: Flow<Boolean>
        get() {
            // flatMapLatest drops the previous session's flow when a new session is emitted, so
            // only the current session's state is seen.
            return sessionFlow.flatMapLatest { it.stateFlow }.map { it != Constants.SESSION_STATE_STOPPED }
        }

    override val sessionStateFlow: Flow<Int>
        get() {
            return sessionFlow.flatMapLatest { it.stateFlow }
        }

    override fun isInForeground(): Boolean = session.isActive

    private val screenEvents = context.broadcastFlow(IntentFilter().apply { addAction(Intent.ACTION_USER_PRESENT) }, 2)
        .flowOn(Dispatchers.Main)
        .filter { activityCounter.startedCount > 0 }
        .onEach {
            // A session restarts on unlock only while some activity is both started and resumed.
            if (Intent.ACTION_USER_PRESENT == it.action && activityCounter.resumedCount > 0) {
                Logger2.fine { "[Screen] received ACTION_USER_PRESENT" }
                switchState(Constants.SESSION_STATE_STARTED)
            }
        }

    /**
     * Collected from construction onward; MSG_PAUSE_SCREEN_LISTENER cancels it and the next
     * first-activity creation relaunches it.
     */
    private var screenListenerJob: Job? = screenEvents.launchIn(CoroutineScopes.backgroundScope)

    init {
        activityCounter.getEvents().onEach { (event, _) ->
            when (event) {
                Constants.EVENT_ACTIVITY_CREATE -> {
                    // A size of one means the first activity after none, so a pending pause is
                    // cancelled and a paused listener relaunched.
                    if (activityCounter.activities.size == 1) {
                        handler.removeMessages(MSG_PAUSE_SCREEN_LISTENER)
                        if (screenListenerJob == null) {
                            screenListenerJob = screenEvents.launchIn(CoroutineScopes.backgroundScope)
                        }
                    }
                }
                Constants.EVENT_ACTIVITY_RESUME -> {
                    switchState(Constants.SESSION_STATE_STARTED)
                }
                Constants.EVENT_ACTIVITY_STOP -> {
                    // Stops caused by configuration changes are ignored, so rotation does not move
                    // the session toward stopping.
                    if (activityCounter.startedCount == 0 && !activityCounter.changingConfigs) {
                        switchState(Constants.SESSION_STATE_MAY_STOP)
                    }
                }
                Constants.EVENT_ACTIVITY_DESTROY -> {
                    if (activityCounter.activities.size == 0) {
                        // 10 000 + 3 000 = 13 000 ms, so the listener is paused only after a
                        // MAY_STOP session has had time to reach STOPPED.
                        val messageDelay = (timeoutMillis + 3_000L)
                        handler.removeMessages(MSG_PAUSE_SCREEN_LISTENER)
                        handler.sendEmptyMessageDelayed(MSG_PAUSE_SCREEN_LISTENER, messageDelay)
                    }
                }
            }
        }.launchIn(CoroutineScopes.backgroundScope)
    }

    private fun isScreenActive(): Boolean {
        // A missing PowerManager counts as interactive and a missing KeyguardManager as unlocked.
        val interactive = powerManager?.isInteractive != false
        Logger2.fine { "[Screen] interactive: $interactive" }

        val locked = keyguardManager?.isKeyguardLocked == true
        Logger2.fine { "[Screen] locked: $locked" }

        return interactive && !locked
    }

    @Synchronized
    fun switchState(state: Int) {
        if (state == session.state) {
            return
        }

        if (state == Constants.SESSION_STATE_STARTED && !isScreenActive()) {
            return
        }

        // A stopped session can only be replaced by a newly started one
        if (session.state == Constants.SESSION_STATE_STOPPED && state != Constants.SESSION_STATE_STARTED) {
            return
        }

        when (session.state) {
            Constants.SESSION_STATE_STOPPED -> {
                // With stored ids (4, 2) the new session gets (5, 3).
                session = Session(idStore.incrementCounters(), Constants.SESSION_STATE_STARTED)
                sessionFlow.value = session
            }

            Constants.SESSION_STATE_STARTED -> {
                if (state == Constants.SESSION_STATE_STOPPED) {
                    // The reentrant call passes through MAY_STOP first, so observers see MAY_STOP
                    // then STOPPED, and the timeout it schedules is removed again below.
                    switchState(Constants.SESSION_STATE_MAY_STOP)
                }
                session.state = state
            }

            Constants.SESSION_STATE_MERGED -> {
                if (state == Constants.SESSION_STATE_STARTED) {
                    // A merged session ignores start requests.
                    return
                }

                if (state == Constants.SESSION_STATE_STOPPED) {
                    switchState(Constants.SESSION_STATE_MAY_STOP)
                }
                session.state = state
            }

            Constants.SESSION_STATE_MAY_STOP -> {
                if (state == Constants.SESSION_STATE_STARTED) {
                    // Resuming within the timeout window keeps the same ids and marks the session
                    // MERGED instead of creating a new one.
                    session.state = Constants.SESSION_STATE_MERGED
                } else {
                    session.state = state
                }
            }
        }

        when (session.state) {
            // STARTED results only from the STOPPED branch, so the service starts once per new
            // session.
            Constants.SESSION_STATE_STARTED -> {    //New session
                SessionService.start(appContext)
            }

            Constants.SESSION_STATE_MAY_STOP -> {
                handler.removeMessages(MSG_TIMEOUT)
                // Rescheduling restarts the full ten-second countdown.
                handler.sendEmptyMessageDelayed(MSG_TIMEOUT, timeoutMillis)
            }

            Constants.SESSION_STATE_MERGED -> {
                handler.removeMessages(MSG_TIMEOUT)
            }

            Constants.SESSION_STATE_STOPPED -> {
                handler.removeMessages(MSG_TIMEOUT)
                SessionService.stop(appContext)
            }
        }
    }

    /**
     * Runs on the main looper; returning false also lets the Handler's own handleMessage run.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            MSG_TIMEOUT -> {
                switchState(Constants.SESSION_STATE_STOPPED)
            }

            MSG_PAUSE_SCREEN_LISTENER -> {
                screenListenerJob?.cancel()
                screenListenerJob = null
            }
        }
        return false
    }

    private companion object {
        const val MSG_TIMEOUT = 100500
        const val MSG_PAUSE_SCREEN_LISTENER = 100501
    }
}
