/*
 * On connection, logs and requests a config update, forwarding the current in-progress flag as its
 * second argument.
 */
package config

import log.ConfigLog
import java.util.logging.Level

class ConnectionEstablishedHandler(private val config: Config) {
    suspend operator fun invoke() {
        val log = ConfigLog.log
        if (log.isEnabled) log.logger.log(Level.FINE, "Connection established")
        config.requestUpdate(false, config.requestInProgress.get(), true)
    }
}
