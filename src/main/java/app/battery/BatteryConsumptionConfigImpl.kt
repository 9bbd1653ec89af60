/*
 * Immutable battery consumption settings produced by a mutable builder. The builder defaults to
 * disabled tracking every five minutes.
 */
package app.battery

import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

data class BatteryConsumptionConfigImpl(
    override val isEnabled: Boolean,
    override val trackingIntervalMillis: Long
) : BatteryConsumptionConfig {

    class Builder {
        var enabled: Boolean = false
        var trackingIntervalMillis: Long = 5.minutes.inWholeMilliseconds

        fun build(): BatteryConsumptionConfigImpl {
            // Intervals under 30 seconds, including zero or negative ones, reset to five minutes
            // and are not raised to 30 seconds; for example, 10000 becomes 300000.
            if (trackingIntervalMillis < 30.seconds.inWholeMilliseconds) {
                trackingIntervalMillis = 5.minutes.inWholeMilliseconds
            }
            return BatteryConsumptionConfigImpl(enabled, trackingIntervalMillis)
        }
    }
}
