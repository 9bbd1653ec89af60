/*
 * Samples the battery on a background loop driven by the battery-consumption config and sends each
 * sample as an analytics event. The last level is kept in prefs, so the first sample after a
 * restart can still compute usage. Each new config emission restarts the loop.
 */
package batterytracker

import android.content.SharedPreferences
import app.battery.BatteryConsumptionConfigMapper
import app.util.ClockProvider
import app.analytics.coroutines.CoroutineScopes.backgroundScope as BatteryScope
import battery.system.BatteryInfoProviderImpl
import batterylog.BatteryLogs
import config.ConfigSource
import events.AnalyticsEvent
import java.util.logging.Level
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * While the remote config's `battery.consumption` is enabled, samples the battery at its interval
 * and reports the level, the charging state and the level used since the last sample (kept in
 * [prefs] across restarts) as a `battery_consumption` event.
 */
internal class BatteryTracker(
    config: ConfigSource,
    private val prefs: SharedPreferences,
    private val clock: ClockProvider,
    private val info: BatteryInfoProviderImpl,
    private val dependencies: TrackerDependencies,
) {
    init {
        // The loop runs on the shared background scope and lasts as long as that scope.
        BatteryScope.launch {
            // collectLatest cancels the running loop when a newer config arrives, so the newest
            // interval and switch apply; a disabled config leaves the loop idle until the next
            // one.
            config.requestConfig(BatteryConsumptionConfigMapper(), true).collectLatest {
                BatteryLogs.log(Level.INFO) { "Battery consumption config: $it" }
                // The loop checks the same config value each time round, so only a newer emission
                // stops it, by cancelling it.
                while (it.isEnabled) {
                    sample(it.trackingIntervalMillis)
                    // The first sample runs at once. With 60000 ms, samples come at 0, 60 s and
                    // 120 s, and the event reports the interval as 60.
                    delay(it.trackingIntervalMillis)
                }
            }
        }
    }

    private fun sample(interval: Long) {
        val status = info.readBatteryInfo()
        val charging = info.batteryState.value
        // -1 means that no sample was stored before.
        val lastLevel = prefs.getInt("last_level", -1)
        // "used" is 0 on a first sample or while charging; otherwise it is the last level minus
        // the current one, so 80 then 77 gives 3.
        val event = AnalyticsEvent.Builder("battery_consumption")
            .putParam(status.level.toString(), "level")
            .putParam(charging.toString(), "charging")
            .putParam(status.temperature.toString(), "temperature")
            .putParam((if (lastLevel < 0 || charging) 0 else lastLevel - status.level).toString(), "used")
            .putParam((interval / 1000).toString(), "interval")
            .putParam(dependencies.network.networkState.value.connectionType, "network")
            .build()
        dependencies.analytics.consume(event)
        // The level is stored after the event is handed on, so the next sample measures from this
        // one.
        prefs.edit().putInt("last_level", status.level).putLong("last_sample", clock.currentTimeMillis()).apply()
    }
}
