/*
 * Logs a config update failure as a warning, together with its throwable.
 */
package analytics3

import logging.EventInfoLogs
import java.util.logging.Level

internal class ConfigUpdateErrorLogger(private val error: Throwable) {
  fun log() {
    EventInfoLogs.appLogger.log(Level.WARNING, "Error on config update", error)
  }
}
