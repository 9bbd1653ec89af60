/*
 * Contract for exposing the current session, flows of its state and activity, and foreground
 * status.
 */
package app.session

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface SessionTracker {
    val session: Session
    val stateFlow: StateFlow<SessionInfo>
    val isActiveFlow: Flow<Boolean>
    val sessionStateFlow: Flow<Int>

    fun isInForeground(): Boolean
}
