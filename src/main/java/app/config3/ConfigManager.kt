package app.config3

import android.content.Context
import androidx.core.content.edit
import app.config2.ConfigDto
import configlog.LogHolder
import coroutines.AppCoroutines
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import java.util.concurrent.Executors
import pref.PreferenceFactory
import settings.PrefsFactory

internal class ConfigManager(context: Context) {

    private val ioDispatcher = Dispatchers.IO
    val prefs = PrefsFactory.create(context, "com.lorrafen.config.CONFIG_SETTINGS")
    private val storage = PreferenceFactory(prefs, AppCoroutines.scope)
    private val mutex = Mutex()

    // Prefers a dedicated max-priority thread; falls back to the shared scope if it cannot be created
    private val configParser: Deferred<ConfigParser> = run {
        // Building the executor can throw; the fallback scope keeps the parser creation going
        // either way.
        val scope = try {
            val dispatcher = Executors.newSingleThreadExecutor(MaxPriorityThreadFactory()).asCoroutineDispatcher()
            LogHolder.i { "MaxPriorityDispatcher initialized" }
            CoroutineScope(dispatcher)
        } catch (e: Exception) {
            LogHolder.e(e) {
                "Chosen Default dispatcher, MaxPriorityDispatcher leads to: ${e.message}"
            }
            AppCoroutines.fallbackDispatcher
        }
        // Starts building the parser at construction; users await this Deferred instead of
        // blocking on it.
        scope.async { ConfigParser() }
    }

    /**
     * Each provider runs only on first access and receives this manager.
     */
    val remoteConfig: Lazy<ConfigDto> = lazy { RemoteConfigProvider(this).get() }

    val localConfig: Lazy<ConfigDto> = lazy { LocalConfigProvider(this).get() }

    init {
        // One-time migration: the version marker is written in the same edit, so later launches
        // skip this block.
        if (!prefs.contains("stored_config_version")) {
            prefs.edit {
                if (prefs.contains("config")) {
                    LogHolder.d {
                        "Unsupported config found: removing"
                    }
                    // Only a "config" stored before the marker existed is dropped.
                    remove("config") // remove config if it is version that doesn't supported
                }
                putInt("stored_config_version", 2)
            }
        }
    }

    /**
     * Runs on the IO dispatcher with SaveConfigAction added to the coroutine context; forceRequest
     * defaults to true.
     */
    suspend fun request(
        configKey: String,
        etagInput: String? = null,
        onFailed: (ConfigDto?) -> ConfigDto?,
        forceRequest: Boolean = true
    ) =
        withContext(
            ioDispatcher,
            SaveConfigAction(this, configKey, onFailed, forceRequest, etagInput)
        )
}
