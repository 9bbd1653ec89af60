/*
 * Turns an optional config payload into battery consumption settings. Any missing piece keeps the
 * builder default, so a null payload gives disabled tracking every five minutes.
 */
package app.battery

import app.config2.ConfigDto
import common.ClockProvider
import config.ConfigMapper
import java.util.concurrent.TimeUnit

class BatteryConsumptionConfigMapper : ConfigMapper<BatteryConsumptionConfig> {
    override fun map(config: ConfigDto?): BatteryConsumptionConfig {
        val builder = BatteryConsumptionConfigImpl.Builder()

        // If an enabled value converts to null, the default false stays in place.
        config?.battery?.consumption?.let { batteryConsumption ->
            batteryConsumption.enabled
                ?.let(ClockProvider::toBooleanOrNull)
                ?.let { builder.enabled = it }

            // The interval arrives in seconds and is converted to milliseconds, so 60 becomes
            // 60000; build() then replaces anything under 30 seconds.
            batteryConsumption.trackingInterval?.let { builder.trackingIntervalMillis = TimeUnit.SECONDS.toMillis(it.toLong()) }
        }

        return builder.build()
    }
}
