/*
 * Root object that Gson fills from the config JSON, with each top-level key mapped to its own DTO
 * and absent blocks left null.
 */
package app.config2

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * extendedParams keeps its block as a raw JsonObject with no fixed schema, so callers read its
 * keys themselves.
 */
data class ConfigDto(
    @SerializedName("core")
    val core: CoreDto? = null,
    @SerializedName("ads")
    val ads: AdsDto? = null,
    @SerializedName("ab_groups")
    val abGroups: List<AbGroupDto>? = null,
    @SerializedName("analytics")
    val analytics: AnalyticsConfigDto? = null,
    @SerializedName("stability")
    val stability: StabilityDto? = null,
    @SerializedName("app_update")
    val appUpdate: AppUpdateConfigDto? = null,
    @SerializedName("battery")
    val battery: BatteryConfigDto? = null,
    @SerializedName("extended_params")
    val extendedParams: JsonObject? = null,
    @SerializedName("triggers")
    val triggers: TriggersDto? = null,
)
