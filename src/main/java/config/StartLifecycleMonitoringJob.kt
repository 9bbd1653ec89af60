/*
 * Maps session phase codes to config actions: a start clears the updated flag before requesting an
 * update, a stop cancels requests, and any other phase does nothing.
 */
package config

import app.session.Constants
import log.ConfigLog
import java.util.logging.Level

class StartLifecycleMonitoringJob(private val config: Config) {
    suspend operator fun invoke(phase: Int) {
        when (phase) {
            Constants.SESSION_STATE_STARTED -> {
                val log = ConfigLog.log
                if (log.isEnabled) log.logger.log(Level.FINE, "New session started")
                config.configUpdated = false
                config.requestUpdate(false, false, true)
            }

            Constants.SESSION_STATE_STOPPED -> config.cancelRequests()
        }
    }
}
