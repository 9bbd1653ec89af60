/*
 * Maps the app_update block to an update type code and a show count.
 */
package app.config2

import com.google.gson.annotations.SerializedName

data class AppUpdateConfigDto(
    @SerializedName("type")
    val updateType: Int? = null,
    @SerializedName("count")
    val updateShowCount: Int? = null,
)
