/*
 * Writes one config log line per finished request, with its send time, the finishing source's
 * class and value, and optional duration, cancel and repeat details.
 */
package app.configlog

import analytics2.AnalyticsApi
import adevents.AdConfigEventLogger
import android.os.SystemClock
import app.adconfig.SessionSource
import log.ConfigLog

/** Logs how each config request ended and how long it took. */
class ConfigRequestLogger(val analytics: AnalyticsApi) : AdConfigEventLogger(analytics) {
    /**
     * -1 means no duration has been set, and log then leaves it out.
     */
    private var durationMs: Long = -1L

    fun setDuration(startElapsed: Long) {
        // startElapsed must come from elapsedRealtime, so both ends use the same clock.
        durationMs = SystemClock.elapsedRealtime() - startElapsed
    }

    fun log(finish: SessionSource, canceled: Any?, repeatFinishing: Any?, logEntry: RequestLogEntry) {
        ConfigLog.config {
            "Config request sent at ${logEntry.sentAt} finished: ${finish.javaClass.simpleName} (${finish.value})" +
                (if (durationMs >= 0) ", ${durationMs}ms" else "") +
                (canceled?.let { ", canceled: $it" } ?: "") + (repeatFinishing?.let { ", repeat: $it" } ?: "")
        }
    }
}
