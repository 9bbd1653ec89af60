/*
 * Receives session events with paused time and sets a preferred heartbeat interval.
 */
package valrivik

interface SessionListener{
    val heartbeatIntervalMs: Long
    fun onSessionEvent(eventId: Int, pausedMs: Long)
}
