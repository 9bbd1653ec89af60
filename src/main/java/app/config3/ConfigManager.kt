/*
 * Holds the shared pieces that config handling works with: a named preference store, a storage
 * wrapper over it, a mutex, a replaying flow of configs, a Gson instance built in the background,
 * and lazily built remote and local configs. At construction it migrates preferences once. Then
 * request moves to the IO dispatcher and runs SaveConfigAction, passing this manager so the action
 * can reach these members. The remote and local configs are built by providers that also receive
 * this manager, and only when first read.
 */
package app.config3

import android.content.Context
import androidx.core.content.edit
import app.config2.ConfigDto
import app.analytics.coroutines.CoroutineScopes as AppCoroutines
import com.google.gson.Gson
import log.ConfigLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import java.util.concurrent.Executors
import pref.PreferenceFactory
import prefs.PrefsFactory

internal class ConfigManager(val context: Context) {

    private val ioDispatcher = Dispatchers.IO
    val prefs = PrefsFactory.create(context, "com.lorrafen.config.CONFIG_SETTINGS")
    private val storage = PreferenceFactory(prefs, AppCoroutines.scope)
    /**
     * Shared lock for code that is handed this manager; nothing in this class locks it.
     */
    internal val mutex = Mutex()

    /** Every config that SaveConfigAction accepts; the last one is the current config. */
    internal val configState = MutableSharedFlow<ConfigDto>(replay = 1)

    // Prefers a dedicated max-priority thread; falls back to the shared scope if it cannot be created
    internal val gson: Deferred<Gson> = run {
        // If creating the dedicated executor or its dispatcher throws, the error is logged and the
        // shared fallback scope is used, so construction still succeeds.
        val scope = try {
            val dispatcher = Executors.newSingleThreadExecutor(MaxPriorityThreadFactory()).asCoroutineDispatcher()
            ConfigLog.i { "MaxPriorityDispatcher initialized" }
            CoroutineScope(dispatcher)
        } catch (e: Exception) {
            ConfigLog.e(e) {
                "Chosen Default dispatcher, MaxPriorityDispatcher leads to: ${e.message}"
            }
            AppCoroutines.fallbackDispatcher
        }
        // GsonProvider.gson is the async block, so it runs in the chosen scope, and callers await
        // the Deferred to get the instance.
        scope.async(block = GsonProvider.gson)
    }

    /**
     * Built on first access by a provider that receives this manager; later reads reuse the value,
     * and Kotlin's default lazy mode is synchronized.
     */
    val remoteConfig: Lazy<ConfigDto> = lazy { RemoteConfigProvider(this).get() }

    val localConfig: Lazy<ConfigDto> = lazy { LocalConfigProvider(this).get() }

    /**
     * Migration runs only when the version key is absent: a stored "config" is dropped and version
     * 2 is written in the same edit, so already migrated preferences are left untouched.
     */
    init {
        if (!prefs.contains("stored_config_version")) {
            prefs.edit {
                if (prefs.contains("config")) {
                    ConfigLog.d {
                        "Unsupported config found: removing"
                    }
                    remove("config") // remove config if it is version that doesn't supported
                }
                putInt("stored_config_version", 2)
            }
        }
    }

    /**
     * Runs SaveConfigAction on the IO dispatcher; forceRequest defaults to true.
     */
    suspend fun request(
        configText: String,
        etagInput: String? = null,
        onFailed: (Throwable) -> Unit,
        forceRequest: Boolean = true
    ) =
        withContext(ioDispatcher) {
            // this@ConfigManager is needed because plain this inside withContext is the
            // CoroutineScope; the result of run() is the return value of request.
            SaveConfigAction(this@ConfigManager, configText, onFailed, forceRequest, etagInput).run()
        }
}
