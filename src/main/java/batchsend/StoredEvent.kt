package batchsend

import android.os.Bundle
import events.AnalyticsEvent

/** An event made again from its stored parts; it keeps the time it was first tracked. */
internal class StoredEvent(params: Bundle, name: String, private val time: Long) : AnalyticsEvent(params, name) {
    override fun getTimestamp(): Long = time
}
