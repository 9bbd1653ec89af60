package app.session

import kotlinx.coroutines.flow.FlowCollector

/** Passes each session state on as "active": every state but 102 (may stop) and 104 (stopped). */
class ActiveStateMapFlow(private val downstream: FlowCollector<Boolean>) : FlowCollector<Int> {
    override suspend fun emit(value: Int) = downstream.emit(value != Constants.SESSION_STATE_MAY_STOP && value != Constants.SESSION_STATE_STOPPED)
}
