/*
 * Parses each incoming config JSON string into a ConfigDto with the Gson awaited from
 * ConfigManager and emits it downstream, logging first when ConfigLog is enabled.
 */
package app.config3

import app.config2.ConfigDto
import log.ConfigLog
import kotlinx.coroutines.flow.FlowCollector
import java.util.logging.Level

/** Deserializes each config string into a [ConfigDto] and passes it on. */
internal class DecodingCollector<T>(
    private val downstream: FlowCollector<ConfigDto>,
    private val settings: ConfigManager
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        if (ConfigLog.enabled) ConfigLog.logger.log(Level.INFO, "Deserializing config into DTO")
        // Suspends on each emit until the manager's Gson is ready.
        val gson = settings.gson.await()
        downstream.emit(gson.fromJson(value, ConfigDto::class.java))
    }
}
