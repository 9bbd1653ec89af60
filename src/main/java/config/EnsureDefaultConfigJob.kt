/*
 * Seeds preferences with a bundled default config when none is stored. If the stored string is
 * empty, a tablet or phone asset is read on the settings IO dispatcher. The text is then passed to
 * the preferences request with a default-config failure listener, and every failure is logged, not
 * thrown.
 */
package config

import com.ob.eb.word.game.R
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.withContext
import log.ConfigLog
import java.util.logging.Level

class EnsureDefaultConfigJob(private val config: Config) {
    suspend operator fun invoke() {
        // A missing or null stored value becomes an empty string, which triggers seeding.
        val raw = config.preferences.value.prefs.getString("config", "").orEmpty()
        flowOf(raw).collect { stored ->
            // A stored config is already present, so the bundled default is not needed
            if (stored.isNotEmpty()) return@collect
            try {
                val settings = config.settings.value
                val defaultConfig = withContext(settings.ioDispatcher) {
                    val context = settings.context
                    val isTablet = context.resources.getBoolean(R.bool.is_tablet)
                    // The asset name follows the is_tablet resource, so true selects
                    // config_tablet.
                    val name = if (isTablet) "config_tablet" else "config"

                    // This check only reports a missing asset; whether the asset is read is
                    // decided by the second check below.
                    try {
                        if (!settings.assetExists(name)) {
                            ConfigDefault.reportError("Default config is missing")
                        }
                    } catch (e: Exception) {
                        ConfigDefault.reportError("Default config check error")
                    }

                    val log = ConfigLog.log
                    if (log.isEnabled) log.logger.log(Level.FINE, "Default config read from file: $name")

                    if (settings.assetExists(name)) {
                        val stream = context.assets.open(name)
                        stream.bufferedReader().use { it.readText() }
                    } else null
                } ?: return@collect
                config.preferences.value.request(defaultConfig, onFailed = DefaultConfigListener())

                val log = ConfigLog.log
                if (log.isEnabled) log.logger.log(Level.FINE, "Default config ensured")

            } catch (e: Throwable) {
                val log = ConfigLog.log
                if (log.isEnabled) {
                    log.logger.log(Level.SEVERE, "Error DefaultConfig is invalid or missing: ${e.message}")
                }
            }
        }
    }
}
