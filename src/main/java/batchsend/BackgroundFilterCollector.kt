/*
 * Forwards only values equal to Constants.SESSION_STATE_MAY_STOP to the wrapped collector and
 * drops every other value.
 */
package batchsend

import app.session.Constants
import kotlinx.coroutines.flow.FlowCollector

class BackgroundFilterCollector(private val downstream: FlowCollector<Int>) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        if (value == Constants.SESSION_STATE_MAY_STOP) {
            downstream.emit(value)
        }
    }
}
