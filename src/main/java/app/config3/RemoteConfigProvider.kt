package app.config3

import app.config2.ConfigDto
import app.util.AndroidUtils.decrypt
import kotlinx.coroutines.runBlocking

/** Decodes the stored (encrypted) config; an empty config when none is stored. */
internal class RemoteConfigProvider(private val manager: ConfigManager) {
    fun get(): ConfigDto {
        val stored = manager.prefs.getString("config", "").orEmpty()
        if (stored.isEmpty()) return ConfigDto()
        return runBlocking { manager.gson.await() }.fromJson(decrypt(stored), ConfigDto::class.java)
    }
}
