/*
 * Holds the anr_killer settings that SafetyConfigDto nests; enabled, appRestart and delayMode are
 * Int codes, and absent keys stay null.
 */
package app.config2

import com.google.gson.annotations.SerializedName

data class AnrKillerConfigDto(
    @SerializedName("enabled")
    val enabled: Int? = null,
    @SerializedName("anr_block_timeout_ms")
    val anrBlockTimeoutMs: Long? = null,
    @SerializedName("force_kill_limit")
    val forceKillLimit: Int? = null,
    @SerializedName("app_restart")
    val appRestart: Int? = null,
    @SerializedName("delay_mode")
    val delayMode: Int? = null,
)
