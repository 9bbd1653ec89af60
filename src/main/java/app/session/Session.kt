/*
 * Holds one session's id pair and its current state code, logging each change and publishing it
 * through a state flow that trackers and observers follow.
 */
package app.session

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import logging.Logger2

class Session(ids: Pair<Int, Int>, state: Int) : SessionInfo {

    override val id = ids.first
    val vid = ids.second

    override var state = state
        set(value) {
            // Checks the previous value, so the first assignment to STOPPED succeeds and any later
            // assignment throws IllegalArgumentException.
            require(field != Constants.SESSION_STATE_STOPPED) { "Unable to change Session state after it was finished" }
            field = value
            Logger2.info { toString() }
            mutableStateFlow.value = value
        }

    /**
     * Seeded with the constructor state; the property initializer bypasses the setter, so only the
     * init block logs creation.
     */
    private val mutableStateFlow = MutableStateFlow(state)

    init {
        Logger2.info { toString() }
    }

    override val isActive: Boolean
        get() = state != Constants.SESSION_STATE_STOPPED

    override val stateFlow: StateFlow<Int>
        get() = mutableStateFlow.asStateFlow()

    override fun toString(): String {
        val s = when (state) {
            Constants.SESSION_STATE_STARTED -> "Started"
            Constants.SESSION_STATE_MAY_STOP -> "May_stop"
            Constants.SESSION_STATE_MERGED -> "Merged"
            Constants.SESSION_STATE_STOPPED -> "Stopped"
            else -> "Not Implemented!"
        }
        return "[Session] $s: id=$id, vid=$vid"
    }
}
