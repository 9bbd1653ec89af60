package app.consent.lat

import app.logs.DefaultValue

/** What Stability manages of analytics: whether its logs go to the crash reporter. */
class AnalyticsConfig {
    @Volatile
    var logsConfig: DefaultValue = DefaultValue(DefaultValue.Builder().isEnabled)
}
