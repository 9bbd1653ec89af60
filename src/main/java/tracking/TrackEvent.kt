package tracking

import android.os.Bundle

/**
 * An event as handed to the event tracking service: its copied data and its per-event params.
 */
data class TrackEvent(val name: String, val data: Bundle, val timestamp: Long, val params: Map<String, String>)
