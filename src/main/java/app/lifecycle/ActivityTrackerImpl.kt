/*
 * Tracks activities through Application lifecycle callbacks. It keeps a record per activity hash
 * code, counts of started and resumed activities, and a window focus watcher per resumed activity.
 * Each callback runs under the instance lock, updates this state and passes a state to
 * postponeEvent. postponeEvent cancels any pending delayed event, then dispatches at once, or
 * after one second for focus loss (BLOCKED). Regaining focus is reported as RESUMED. dispatchEvent
 * writes the state into the record and emits it on the flow that getEvents exposes.
 * findTopActivity reads the same records under the same lock.
 */
package app.lifecycle

import android.app.Activity
import android.os.Bundle
import android.util.SparseArray
import androidx.annotation.VisibleForTesting
import collection.IndexedHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import logging.Logger2
import app.analytics.coroutines.CoroutineScopes

internal open class ActivityTrackerImpl : ActivityCallbacks() {

    /**
     * With no replay, collectors see only events emitted after they subscribe; tryEmit never
     * suspends, and past 128 unconsumed events the oldest are dropped.
     */
    private val eventFlow = MutableSharedFlow<Tracking>(
        replay = 0,
        extraBufferCapacity = 128,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    @VisibleForTesting
    val activities: IndexedHashMap<Int, StatefulActivity> = IndexedHashMap()

    private val scope: CoroutineScope = CoroutineScopes.backgroundScope
    @VisibleForTesting
    val focusWatchers: SparseArray<app.lifecycle.WindowFocusWatcher> = SparseArray()

    var startedCount = 0
    var resumedCount = 0
    var changingConfigs = false
    var postponeJob: Job? = null

    @VisibleForTesting
    fun dispatchEvent(activity: Activity, state: Int) {
        Logger2.i {
            "[Activity] " + when (state) {
            ActivityStates.CREATED -> "Created"
            ActivityStates.STARTED -> "Started"
            ActivityStates.RESUMED -> "Resumed"
            ActivityStates.PAUSED -> "Paused"
            ActivityStates.STOPPED -> "Stopped"
            ActivityStates.DESTROYED -> "Destroyed"
            ActivityStates.BLOCKED -> "Blocked"
            ActivityStates.UNBLOCKED -> "Unblocked"
            else -> "NotImplemented"
            } + " : " + activity::class.java.simpleName
        }
        // The destroy callback removes the record before dispatching, so a DESTROYED event updates
        // no record and is only emitted.
        activities[activity.hashCode()]?.state = state
        eventFlow.tryEmit(state to activity)
    }

    @VisibleForTesting
    fun postponeEvent(activity: Activity, state: Int) {
        // Any newer event cancels a pending BLOCKED dispatch, so a focus loss shorter than
        // BLOCKED_TIMEOUT_MS, such as focus regained after 400 ms, is never reported.
        postponeJob?.cancel()
        postponeJob = null

        when (state) {
            ActivityStates.BLOCKED -> {
                postponeJob = null
                postponeJob = scope.launch {
                    delay(BLOCKED_TIMEOUT_MS)
                    // Under the lock that the main thread's callbacks hold while they change the
                    // activities.
                    synchronized(this@ActivityTrackerImpl) { dispatchEvent(activity, state) }
                }
            }

            ActivityStates.UNBLOCKED -> {
                // Sent as RESUMED even when the matching BLOCKED was cancelled before it was
                // dispatched.
                dispatchEvent(activity, ActivityStates.RESUMED)
            }

            else -> {
                dispatchEvent(activity, state)
            }
        }
    }

    @Synchronized
    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?
    ) {
        activities[activity.hashCode()] = StatefulActivity(activity)
        postponeEvent(activity,
            ActivityStates.CREATED
        )
    }

    @Synchronized
    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity.hashCode())
        postponeEvent(activity, ActivityStates.DESTROYED)
    }

    @Synchronized
    override fun onActivityPaused(activity: Activity) {
        // Clamped at zero, so a pause without a matching resume cannot drive the count negative.
        if (--resumedCount < 0) {
            resumedCount = 0
        }
        postponeEvent(activity, ActivityStates.PAUSED)
        removeFocusListener(activity)
    }

    @Synchronized
    override fun onActivityResumed(activity: Activity) {
        resumedCount++
        postponeEvent(activity, ActivityStates.RESUMED)
        // Drops any watcher already stored under this hash before adding a new one, so the focus
        // listener is not registered twice.
        removeFocusListener(activity)
        focusWatchers.put(
            activity.hashCode(),
            app.lifecycle.WindowFocusWatcher(
                activity,
                callback = { hasFocus ->
                    if (hasFocus) {
                    postponeEvent(activity,
                        ActivityStates.UNBLOCKED
                    )
                } else {
                    postponeEvent(activity,
                        ActivityStates.BLOCKED
                    )
                }
                }
            )
        )
    }

    @Synchronized
    override fun onActivityStarted(activity: Activity) {
        startedCount++
        postponeEvent(activity, ActivityStates.STARTED)
        changingConfigs = false
    }

    @Synchronized
    override fun onActivityStopped(activity: Activity) {
        if (--startedCount < 0) {
            startedCount = 0
        }
        // True when the stop is part of a configuration change such as rotation; the next start
        // clears it.
        changingConfigs = activity.isChangingConfigurations
        postponeEvent(activity, ActivityStates.STOPPED)
    }

    fun getEvents(): Flow<Tracking> = eventFlow.asSharedFlow()

    fun getTopActivity(): Activity? {
        // An empty state filter matches any state, so this returns the activity of the last
        // keyList entry whose reference is still alive.
        return findTopActivity(activities, intArrayOf())
    }

    fun currentActivity(): Activity? = getTopActivity()

    fun removeFocusListener(activity: Activity) {
        val id = activity.hashCode()
        // The listener is unregistered only if the activity is still reachable; the weak reference
        // and map entry are cleared either way.
        focusWatchers[id]?.run {
            activityRef.get()?.let {
                it.window.decorView.rootView.viewTreeObserver?.removeOnWindowFocusChangeListener(focusListener)
            }
            activityRef.clear()
            focusWatchers.remove(id)
        }
    }

    internal fun findTopActivity(
        activities: IndexedHashMap<Int, StatefulActivity>,
        requestedStates: IntArray
    ): Activity? {
        // Uses the same lock as the lifecycle callbacks, so the map cannot change during the scan;
        // the !! relies on every keyList entry having a record.
        synchronized(this) {
            for (index in activities.size - 1 downTo 0) {
                val record = activities[activities.keyList[index]]!!
                val activity = record.activityRef.get()
                if (activity != null) {
                    if (requestedStates.isEmpty() || record.state in requestedStates) {
                        return activity
                    }
                }
            }
            return null
        }
    }

    companion object {

        private const val BLOCKED_TIMEOUT_MS = 1_000L // 1 sec
    }
}
