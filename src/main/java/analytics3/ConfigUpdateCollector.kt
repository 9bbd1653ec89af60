/*
 * Applies one config update: it emits the server config to dialogConfigFlow, logs the server
 * properties at FINE, then hands the config to adjustAdapter. The emit suspends until collectors
 * take it.
 */
package analytics3

import logging.EventInfoLogs
import config.UpdateResult
import java.util.logging.Level

internal class ConfigUpdateCollector(private val controller: AnalyticsControllerImpl) {

  suspend fun collect(result: UpdateResult) {
    controller.dialogConfigFlow.emit(result.serverConfig)
    val serverProps = result.properties
    EventInfoLogs.appLogger.log(Level.FINE) { "Server properties received $serverProps" }
    controller.adjustAdapter.updateConfig(result.config)
    EventInfoLogs.appLogger.log(Level.CONFIG, "Analytics config updated")
  }
}
