/*
 * Logs a received session state code by a readable name when the controller's logger is enabled;
 * codes outside the four known constants are logged as not implemented.
 */
package batchsend

import app.session.Constants
import java.util.logging.Level

internal class SessionStateLogger(private val controller: BatchSendTriggerController) {
    suspend operator fun invoke(state: Int) {
        if (controller.logger.isEnabled) {
            controller.logger.logger.log(Level.INFO, "[BATCH] New session state received: ${when (state) {
                Constants.SESSION_STATE_STARTED -> "Started"
                Constants.SESSION_STATE_MAY_STOP -> "May_stop"
                Constants.SESSION_STATE_MERGED -> "Merged"
                Constants.SESSION_STATE_STOPPED -> "Stopped"
                else -> "Not Implemented!"
            }}")
        }
    }
}
