package app.stabilityconfig

import app.config2.ConfigDto
import app.consent.lat.AnalyticsConfig
import app.logs.DefaultValue
import config.ConfigMapper

/** Reads the crash reporter's analytics-logs flag (1 = on) of the remote config. */
class StabilityConfigAdapter : ConfigMapper<AnalyticsConfig> {
    override fun map(dto: ConfigDto?): AnalyticsConfig = AnalyticsConfig().apply {
        val enabled = dto?.stability?.crashlytics?.analyticsLogsEnabled
        logsConfig = DefaultValue(enabled?.let { it == 1 } ?: DefaultValue.Builder().isEnabled)
    }
}
