/*
 * Bundles an Android context, an IO dispatcher and an asset existence check, plus a static error
 * path for config failures.
 */
package config

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import log.ConfigLog
import app.errorhandling.ErrorReporter
import java.io.IOException
import java.util.logging.Level

class ConfigDefault(val context: Context) {
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    @Throws(IOException::class)
    fun assetExists(name: String): Boolean {
        // Existence is probed by opening the asset: an IOException yields false, otherwise the
        // stream is closed and true is returned.
        val stream = try {
            context.assets.open(name)
        } catch (e: IOException) {
            return false
        }
        stream?.close()
        return true
    }

    companion object {
        fun reportError(message: String) {
            val log = ConfigLog.log
            if (log.isEnabled) log.logger.log(Level.SEVERE, message)
            ErrorReporter.report(IllegalStateException("ConfigModule. $message"))
        }
    }
}
