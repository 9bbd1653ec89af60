package app.configlog

import android.os.SystemClock

/** One config request being logged: when it was sent. */
class RequestLogEntry {
    var sentAt: Long = 0L
        private set

    fun startSent() {
        sentAt = SystemClock.elapsedRealtime()
    }
}
