package app.deviceinfo

import android.content.Context
import android.os.Build
import app.session.SessionTracker
import com.ob.eb.word.game.R
import concurrency.defScope
import identification.Identifier
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import valrivik.SessionStateProvider
import java.util.Locale
import java.util.TimeZone

internal class DeviceInfoV2(
    private val context: Context,
    identification: Identifier,
    private val sessionTracker: SessionTracker,
    private val newSessionTracker: SessionStateProvider) {

    /**
     * Version and flavor are kept separate here, unlike the joined string in DeviceInfo.
     */
    val sdkVersion: String = "5.20.10"
    val sdkFlavor: String = "streamC"
    private val deviceType = context.getString(R.string.device_type)
    private val device = Build.DEVICE
    private val brand = Build.BRAND
    private val manufacturer = Build.MANUFACTURER
    private val model = Build.MODEL
    private val osVersion = Build.VERSION.RELEASE
    private val locale = Locale.getDefault()
    private val packageName = context.packageName

    private val lazyTimeZone = lazy { DateHelper.getTimeZoneLabel(context) }
    /**
     * 3_600_000 ms per hour, e.g. -18_000_000 gives -5.0; daylight saving is not included.
     */
    private val timeZoneOffset: Float = TimeZone.getDefault().rawOffset / 3_600_000F

    private val lazyDisplay = lazy { DeviceSpecifications.display }
    private val density = context.resources.displayMetrics.densityDpi.toString()

    private val lazyLocale = lazy { DeviceSpecifications.locale }

    private val lazyAdvertisingId = lazy { DeviceSpecifications.advertisingId }
    private val platform = "android"

    /**
     * Filled in asynchronously from init; null or false until the matching lookup or flow delivers
     * a value.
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
         * Each lookup is wrapped separately, so one failure does not skip the other.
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
        identification.apply {
            defScope.launch {
                DeviceInfoV2Loader(this@apply, this@DeviceInfoV2).load()
            }
            // No try/catch here, so an exception while starting either collection propagates out
            // of the constructor.
            this@apply.firebaseIdFlow.onEach { firebaseIdResult -> firebaseId = firebaseIdResult }.launchIn(defScope)
            this@apply.deviceIdFlow.onEach { deviceIdResult -> adjustId = deviceIdResult }.launchIn(defScope)
        }
    }
}
