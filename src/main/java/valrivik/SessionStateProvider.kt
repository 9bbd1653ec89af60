package valrivik

import kotlinx.coroutines.flow.StateFlow

/**
 * Provides current session and session flow
 */
interface SessionStateProvider {
    /**
     * Returns current [Session]
     */
    val session: Session

    /**
     * Flow that emits new [Session]
     */
    val sessionFlow: StateFlow<Session>
}
