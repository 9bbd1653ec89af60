/*
 * Passes downstream only values equal to the session-started state; non-numeric values throw on
 * the cast.
 */
package batchsend

import app.session.Constants
import kotlinx.coroutines.flow.FlowCollector

class FilteringCollector<T>(
    val downstream: FlowCollector<T>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // only the value 101 is passed on
        if ((value as Number).toInt() == Constants.SESSION_STATE_STARTED) downstream.emit(value)
    }
}
