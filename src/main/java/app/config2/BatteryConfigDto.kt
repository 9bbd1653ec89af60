/*
 * Maps the battery block, whose only child is consumption tracking with an Int enabled flag and a
 * Long interval.
 */
package app.config2

import com.google.gson.annotations.SerializedName

data class BatteryConfigDto(
    @SerializedName("consumption")
    val consumption: ConsumptionConfigDto? = null,
) {
    data class ConsumptionConfigDto(
        @SerializedName("enabled")
        val enabled: Int? = null,
        @SerializedName("interval")
        val trackingInterval: Long? = null,
    )
}
