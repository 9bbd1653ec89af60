/*
 * Contract for whether battery consumption tracking runs and how often it runs, in milliseconds.
 */
package app.battery

interface BatteryConsumptionConfig {
    val isEnabled: Boolean
    val trackingIntervalMillis: Long
}
