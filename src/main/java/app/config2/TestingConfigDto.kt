/*
 * Maps a testing block that holds a single Int enabled flag.
 */
package app.config2

import com.google.gson.annotations.SerializedName

data class TestingConfigDto(
    @SerializedName("enabled")
    val isEnabled: Int? = null,
)
