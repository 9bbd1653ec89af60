/*
 * Collects the same device and app facts as DeviceInfo, but takes its identifier source and
 * session trackers through the constructor instead of looking them up. It also adds a version code
 * and an installer package, and splits the SDK version and flavor into separate fields.
 * Construction launches a nested loader on the background scope for the advertising id and the
 * ad-tracking flag. It also subscribes to the Firebase id and device id flows, assigning each
 * emitted value directly. The subscriptions are not wrapped in try blocks, so an exception thrown
 * while obtaining a flow leaves the constructor.
 */
package app.deviceinfo

import android.content.Context
import android.os.Build
import app.session.SessionTracker
import com.ob.eb.word.game.R
import app.analytics.coroutines.CoroutineScopes.backgroundScope as defScope
import app.util.getInstallerPackageName
import app.util.screenSize
import app.util.versionCode
import app.util.versionName
import identification.Identifier
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import valrivik.SessionStateProvider
import java.util.Locale
import java.util.TimeZone

internal class DeviceInfoV2(
    internal val context: Context,
    identifier: Identifier,
    internal val sessionTracker: SessionTracker,
    sessionStateProvider: SessionStateProvider) {

    internal val newSessionTracker: SessionStateProvider = sessionStateProvider

    val sdkVersion: String = "5.20.10"
    val sdkFlavor: String = "streamC"
    internal val appVersion: String = context.versionName
    internal val appVersionCode: String = context.versionCode
    internal val installer: String? = context.getInstallerPackageName()
    internal val deviceType = context.getString(R.string.device_type)
    internal val device = Build.DEVICE
    internal val brand = Build.BRAND
    internal val manufacturer = Build.MANUFACTURER
    internal val model = Build.MODEL
    internal val osVersion = Build.VERSION.RELEASE
    private val locale = Locale.getDefault()
    internal val packageName = context.packageName

    private val lazyTimeZone = lazy { DateHelper.getTimeZoneLabel(context) }
    /**
     * Converts milliseconds straight to hours, without daylight saving. For example, a raw offset
     * of -18000000 gives -5.0.
     */
    internal val timeZoneOffset: Float = TimeZone.getDefault().rawOffset / 3_600_000F

    private val lazyDisplay = lazy { DeviceSpecifications.display }
    internal val density = context.resources.displayMetrics.densityDpi.toString()
    /**
     * As a getter, this re-reads and formats the size on every access, for example "1080x2340", or
     * "unknown" when screenSize is null.
     */
    internal val screenResolution: String get() = DeviceInfo.formatSize(context.screenSize)

    private val lazyLocale = lazy { DeviceSpecifications.locale }

    private val lazyAdvertisingId = lazy { DeviceSpecifications.advertisingId }
    internal val platform = "android"

    /**
     * These four start empty and are filled asynchronously by the loader and the flows started in
     * init. Any code in the module may also overwrite them.
     */
    internal var instanceId: String? = null
    internal var firebaseId: String? = null
    internal var adjustId: String? = null
    internal var limitAdTracking = false

    internal class DeviceInfoV2Loader(
        private val identification: Identifier,
        private val deviceInfo: DeviceInfoV2
    ) {
        /**
         * Each lookup is wrapped on its own, so a failure in one leaves only that field at its
         * default and does not stop the other.
         */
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

    init {
        identifier.apply {
            defScope.launch {
                DeviceInfoV2Loader(this@apply, this@DeviceInfoV2).load()
            }
            // Each emission overwrites the field, so it holds the most recent id received.
            this@apply.getFirebaseIdFlow().onEach { firebaseIdResult -> firebaseId = firebaseIdResult }.launchIn(defScope)
            this@apply.getDeviceIdFlow().onEach { deviceIdResult -> adjustId = deviceIdResult }.launchIn(defScope)
        }
    }
}
