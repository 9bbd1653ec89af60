package app.util

import android.os.SystemClock

/** Wall-clock and monotonic time, replaceable in tests. */
open class ClockProvider {
    open fun currentTimeMillis(): Long = System.currentTimeMillis()

    open fun elapsedRealtime(): Long = SystemClock.elapsedRealtime()
}
