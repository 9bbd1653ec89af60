/*
 * Packs each event's dimension values into one bitfield, Base64-encodes it under "ep_i" and can
 * drop the raw params.
 */
package app.analytics.params

import android.os.Bundle
import android.util.Base64
import app.analytics.AnalyticsConfigSource
import app.dimensions.Dimension
import logging.EventInfoLogs
import java.util.logging.Level

class EventParamsOptimizer(
    private val analytics: AnalyticsConfigSource,
    private val dimensions: List<Dimension>,
) {

    suspend fun optimize(eventName: String, eventParams: Bundle): Bundle {
        EventInfoLogs.log(Level.FINE, "[EventParamsOptimizer]: $eventName params before optimization: $eventParams")
        var codes = 0
        var bitSize = 0
        for (dimension in dimensions) {
            // Each dimension takes code bits. With codes 3 and 2 and values 5 and 1, the field
            // becomes 5 shl 2 or 1 = 21 over 5 bits.
            codes = codes shl dimension.code
            val label = eventParams.get(dimension.label)
            // A missing param, or a value absent from valueMap, contributes 0.
            val value = label?.toString()?.let { dimension.valueMap()[it] } ?: 0
            codes = codes or value
            bitSize += dimension.code
            if (!analytics.configFlow.currentConfig().keepsRawParams()) {
                eventParams.remove(dimension.label)
            }
        }
        // Rounds bits up to whole bytes, so 5 bits need 1 byte.
        val byteSize = (bitSize + 7) / 8
        // Bytes are written most significant first; 21 becomes the single byte 0x15.
        val byteArray = ByteArray(byteSize) { index -> (codes shr ((byteSize - index - 1) * 8)).toByte() }
        val ep64 = Base64.encodeToString(byteArray, Base64.NO_WRAP)
        eventParams.putString("ep_i", ep64)
        return eventParams
    }

}
