/*
 * Read-only view of a session's id, state code and state stream.
 */
package app.session

import kotlinx.coroutines.flow.StateFlow

interface SessionInfo {
    val id: Int
    val state: Int

    val isActive: Boolean

    val stateFlow: StateFlow<Int>
}
