/*
 * Copies each Firebase id result onto the firebaseId field of a DeviceInfo.
 */
package app.deviceinfo

internal class FirebaseIdCollector(
    private val deviceInfo: DeviceInfo
) {
    suspend fun collect(firebaseIdResult: String) {
        deviceInfo.firebaseId = firebaseIdResult
    }
}
