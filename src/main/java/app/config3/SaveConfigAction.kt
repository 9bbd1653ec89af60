package app.config3

import android.util.Base64
import androidx.core.content.edit
import app.config2.ConfigDto
import log.ConfigLog
import kotlinx.coroutines.sync.withLock
import app.util.AndroidUtils.decrypt
import app.util.AndroidUtils.encrypt
import java.util.logging.Level

/**
 * Parses a received config, stores it when it differs from the saved one
 * and publishes the parsed result.
 */
internal class SaveConfigAction(
    private val manager: ConfigManager,
    private val configText: String,
    private val onError: (Throwable) -> Unit,
    private val force: Boolean,
    private val etagInput: String?
) {
    suspend fun run(): ConfigUpdate {
        // Encrypted form of the config that gets persisted
        var configToSave = configText
        // First attempt: configText is taken as encrypted, so configToSave stays configText.
        var result = runCatching {
            configToSave = configText
            manager.gson.await().fromJson(decrypt(configText), ConfigDto::class.java)
        }
        if (result.exceptionOrNull() != null) {
            // Plain JSON received: encrypt it with the first 16 bytes of the stored config (zeros
            // when none is stored)
            result = runCatching {
                val stored = manager.prefs.getString("config", "")
                val bytes = Base64.decode(stored ?: "", Base64.DEFAULT)
                configToSave = encrypt(configText, bytes.copyOf(16))
                val parsed = manager.gson.await().fromJson(configText, ConfigDto::class.java)
                if (ConfigLog.enabled) ConfigLog.logger.log(Level.FINE, "Unencrypted config received")
                parsed
            }
        }

        val error = result.exceptionOrNull()
        // When both attempts fail, onError is called, nothing is stored and nothing is published.
        if (error != null) {
            onError(error)
            if (ConfigLog.enabled) {
                ConfigLog.logger.log(Level.SEVERE, "Error on config parsing, config will be skipped: ${error.message}")
            }
            return ConfigUpdate.Unchanged
        }
        val config = result.getOrNull()

        // The mutex keeps the read, compare and write of the saved config from interleaving
        // between concurrent runs.
        return manager.mutex.withLock {
            val lastSaved = manager.prefs.getString("config", "") ?: ""
            if (configToSave != lastSaved) {
                // A differing config is written only when forced or when nothing is saved yet.
                // commit = true writes synchronously.
                if (force || lastSaved.isEmpty()) {
                    manager.prefs.edit(commit = true) {
                        // The etag is written only when one is given, in the same commit as the
                        // config.
                        etagInput?.let { putString("config_etag", it) }
                        putString("config", configToSave)
                    }
                    if (ConfigLog.enabled) ConfigLog.logger.log(Level.FINE, "config saved")
                }
                // Published whenever it differs from the saved config, whether or not it was
                // written.
                manager.configState.tryEmit(config!!)
                ConfigUpdate.Success(true, config)
            } else {
                // Identical to the saved config: it is not published again.
                ConfigUpdate.Success(false, config!!)
            }
        }
    }
}
