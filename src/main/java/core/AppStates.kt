package core

import app.lifecycle.ActivityTrackerImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The app's visibility from the activity tracker's started count: [BACKGROUND] (100) when no
 * activity is started (a stop for a configuration change does not count), else [FOREGROUND] (101).
 */
class AppStates internal constructor(private val activityTracker: ActivityTrackerImpl) {

    val state: Int
        get() = if (activityTracker.startedCount > 0 || activityTracker.changingConfigs) FOREGROUND else BACKGROUND

    /** Emits each change of [state]; with [replay] the current state first. */
    fun asFlow(replay: Boolean): Flow<Int> = flow {
        var last = state
        if (replay) emit(last)
        activityTracker.getEvents().collect {
            val current = state
            if (current != last) {
                last = current
                emit(current)
            }
        }
    }

    companion object {
        const val BACKGROUND = 100
        const val FOREGROUND = 101
    }
}
