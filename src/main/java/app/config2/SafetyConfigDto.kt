/*
 * Maps ANR-related safety flags as Int values and nests the AnrKillerConfigDto block under
 * anr_killer.
 */
package app.config2

import com.google.gson.annotations.SerializedName

data class SafetyConfigDto(
    @SerializedName("anr_stacktrace")
    val anrStacktrace: Int? = null,
    @SerializedName("track_anr_background")
    val trackAnrBackground: Int? = null,
    @SerializedName("anr_killer")
    val anrKiller: AnrKillerConfigDto? = null,
)
