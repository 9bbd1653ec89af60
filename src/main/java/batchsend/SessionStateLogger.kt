package batchsend

import java.util.logging.Level

internal class SessionStateLogger(private val controller: BatchSendTriggerController) {
    suspend operator fun invoke(isStopped: Int) {
        if (controller.logger.isEnabled) {
            // Labels are for the log only; codes outside 101 to 104 log as "Not Implemented!"
            // without failing.
            controller.logger.logger.log(Level.INFO, "[BATCH] New session state received: ${when (isStopped) {
                101 -> "Started"
                102 -> "May_stop"
                103 -> "Merged"
                104 -> "Stopped"
                else -> "Not Implemented!"
            }}")
        }
    }
}
