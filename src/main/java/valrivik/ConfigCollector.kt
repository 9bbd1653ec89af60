/*
 * Applies a received config to the tracker, deriving the heartbeat interval and registering the
 * tracker for heartbeat events.
 */
package valrivik

import logging.Logger2

class ConfigCollector internal constructor(private val tracker: ValriVikTracker) {
    suspend fun collect(config: ValriVikConfig) {
        tracker.config = config
        // Heartbeat is a tenth of the timeout; for example, 30000 ms gives 3000 ms, and 0 gives 0.
        tracker.heartbeatInterval = (config.timeoutMs * 0.1).toLong()
        tracker.heartbeatTracker.addListener(tracker)
        Logger2.fine("[ValriVik] config received. Enabled: ${tracker.config.timeoutMs != 0L}, config: $config")
    }
}
