/*
 * Maps the stability block, whose only content is the crashlytics analytics_logs_enabled Int flag,
 * null when absent.
 */
package app.config2

import com.google.gson.annotations.SerializedName

data class StabilityDto(
    @SerializedName("crashlytics")
    val crashlytics: CrashlyticsDto? = null,
) {
    data class CrashlyticsDto(
        @SerializedName("analytics_logs_enabled")
        val analyticsLogsEnabled: Int? = null,
    )
}
