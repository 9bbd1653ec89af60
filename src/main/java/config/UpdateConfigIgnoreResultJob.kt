/*
 * Runs a config request through the request gate with the given force flag and discards the
 * outcome.
 */
package config

import log.ConfigLog
import java.util.logging.Level

class UpdateConfigIgnoreResultJob(
    private val config: Config,
    private val force: Boolean,
    private val forceRequest: Boolean,
    private val withRetry: Boolean
) {
    suspend operator fun invoke() {
        // Every throwable is caught here; a non-null message is logged at config level, otherwise
        // nothing is logged.
        try {
            config.configRequests.requestConfig(force) {
                config.requestConfig(forceRequest, withRetry)
            }
        } catch (e: Throwable) {
            e.message?.let { message ->
                val log = ConfigLog.log
                if (log.isEnabled) log.logger.log(Level.CONFIG, message)
            }
        }
    }
}
