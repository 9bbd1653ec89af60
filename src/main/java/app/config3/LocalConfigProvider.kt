/*
 * Reads the bundled default config from assets, choosing the tablet file by a resource flag,
 * passes the text through decrypt and parses it into a ConfigDto.
 */
package app.config3

import app.config2.ConfigDto
import app.util.AndroidUtils.decrypt
import com.ob.eb.word.game.R
import kotlinx.coroutines.runBlocking

/** Decodes the bundled default config of the assets ("config_tablet" on tablets). */
internal class LocalConfigProvider(private val manager: ConfigManager) {
    fun get(): ConfigDto {
        val context = manager.context
        val name = if (context.resources.getBoolean(R.bool.is_tablet)) "config_tablet" else "config"
        val encrypted = context.assets.open(name).bufferedReader().use { it.readText() }
        // Blocks the calling thread until the manager's Gson is available.
        return runBlocking { manager.gson.await() }.fromJson(decrypt(encrypted), ConfigDto::class.java)
    }
}
