package app.config3

import log.ConfigLog
import kotlinx.coroutines.flow.FlowCollector
import java.util.logging.Level

/** Logs a config processing error and emits an empty config string instead. */
class ErrorLoggingLambda(
    private val collector: FlowCollector<String>,
    private val cause: Throwable
) {
    suspend operator fun invoke() {
        if (ConfigLog.enabled) ConfigLog.logger.log(Level.SEVERE, "Error config processing: ${cause.message}")
        // This emits even when logging is off, and the error is not rethrown.
        collector.emit("")
    }
}
