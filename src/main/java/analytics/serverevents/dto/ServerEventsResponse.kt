package analytics.serverevents.dto

import com.google.gson.annotations.SerializedName

/**
 * Body of the server events request, as Gson reads it; any field may be missing.
 */
internal data class ServerEventsResponse(
    @SerializedName("events") val events: List<ServerEventDto>?,
) {
    internal data class ServerEventDto(
        @SerializedName("name") val name: String?,
        @SerializedName("service") val service: String?,
        @SerializedName("params") val params: Map<String, String>?,
    )
}
