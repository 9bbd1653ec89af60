/*
 * Maps a session state code to the controller's background flag, which IterationSkipHandler checks
 * before starting.
 */
package batchsend

import app.session.Constants
import java.util.logging.Level

internal class SessionActiveHandler(private val controller: BatchSendTriggerController) {
    suspend operator fun invoke(state: Int) {
        // 104 = stopped, 102 = may stop
        val isActive = state != Constants.SESSION_STATE_STOPPED && state != Constants.SESSION_STATE_MAY_STOP
        if (controller.logger.isEnabled) {
            controller.logger.logger.log(Level.INFO, "[BATCH] Session active state changed, isActive: $isActive")
        }
        // Any state other than stopped or may stop clears the flag, and unknown codes clear it
        // too.
        controller.isBackground.set(!isActive)
    }
}
