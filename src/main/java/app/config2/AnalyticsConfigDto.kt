/*
 * Declares the Gson shape of the analytics block nested inside ConfigDto, with each field reading
 * the JSON key named in its SerializedName and flags arriving as Int rather than Boolean. Every
 * property is nullable with a default, so keys missing from the JSON stay null and each consumer
 * must choose its own fallback.
 */
package app.config2

import com.google.gson.annotations.SerializedName

data class AnalyticsConfigDto(
    @SerializedName("ets")
    val etsConfig: EtsConfigDto? = null,
    @SerializedName("general_params_sending_enabled")
    val generalParamsSendingEnabled: Int? = null,
    @SerializedName("cache_size_event")
    val cacheSizeEventConfig: CacheSizeEventConfigDto? = null,
    @SerializedName("server_side_events")
    val serverSizeEvents: ServerSideEventConfigDto? = null,
    @SerializedName("segment")
    val segment: String? = null,
    @SerializedName("adjust_revenue")
    val sendAdjustRevenue: Int? = null,
) {
    /**
     * Event batching settings: an event lifetime, a batch time threshold and a batch count
     * threshold, each null when its key is absent.
     */
    data class EtsConfigDto(
        @SerializedName("enabled")
        val isEnabled: Int? = null,
        @SerializedName("event_lt")
        val eventLifetimeDays: Int? = null,
        @SerializedName("batch_tth")
        val batchTimeThresholdSeconds: Long? = null,
        @SerializedName("batch_th")
        val batchThresholdCount: Int? = null,
    )

    data class CacheSizeEventConfigDto(
        @SerializedName("enabled")
        val enabled: Int? = null,
        @SerializedName("threshold_mb")
        val thresholdMb: Long? = null,
        @SerializedName("snapshot_deep")
        val snapshotDepth: Int? = null,
        @SerializedName("min_snapshot_file_size_bytes")
        val minSnapshotFileSizeBytes: Long? = null,
        @SerializedName("interval")
        val interval: Int? = null,
    )

    data class ServerSideEventConfigDto(
        @SerializedName("enabled")
        val enabled: Int? = null,
    )

}
