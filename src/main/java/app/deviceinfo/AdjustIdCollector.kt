/*
 * Copies each device id result into the adjustId field of a DeviceInfo.
 */
package app.deviceinfo

internal class AdjustIdCollector(
    private val deviceInfo: DeviceInfo
) {
    suspend fun collect(deviceIdResult: String) {
        deviceInfo.adjustId = deviceIdResult
    }
}
