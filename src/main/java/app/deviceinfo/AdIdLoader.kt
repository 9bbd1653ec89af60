/*
 * Fetches the advertising id and the limit-ad-tracking flag from the identification source and
 * writes each one onto a DeviceInfo. A failed fetch leaves only that one field unchanged.
 */
package app.deviceinfo

import identification.Identification

internal class AdIdLoader(
    private val identification: Identification,
    private val deviceInfo: DeviceInfo
) {
    suspend fun load() {

        // Advertising Ids
        runCatching { identification.googleAdIdAsync.invoke() }.onSuccess { result ->
            deviceInfo.instanceId = result
        }

        // Ad tracking info (limitEnabled)
        runCatching { identification.adInfoAsync.invoke().isLimitAdTrackingEnabled }.onSuccess { result ->
            deviceInfo.limitAdTracking = result
        }
    }
}
