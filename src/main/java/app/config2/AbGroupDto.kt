package app.config2

import com.google.gson.annotations.SerializedName

/** One A/B test of the config: its group and the events sent when the group is applied. */
data class AbGroupDto(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("group")
    val group: String? = null,
    @SerializedName("events")
    val events: List<EventDto>? = null,
)

data class EventDto(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("params")
    val params: Map<String, String>? = null,
    @SerializedName("service")
    val service: String? = null,
)
