/*
 * Holds one battery reading as built by readBatteryInfo.
 */
package battery.system

internal class BatteryStatus(
    val level: Int,
    val temperature: Float,
    val health: Int,
    val plugged: Boolean,
)
