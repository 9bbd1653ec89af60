package valrivik

/**
 * Contains session details
 */
interface Session {
    /**
     * Session id. A number that is increased on each new session
     */
    val id: Int

    /**
     * 	Session state. See [SessionState].
     */
    val state: SessionState
}
