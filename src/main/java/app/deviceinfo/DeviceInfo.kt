/*
 * Gathers device, app and display facts, reading most of them once at construction and deferring
 * some behind lazy delegates. Construction also starts background work on the shared background
 * scope. A one-shot coroutine loads the advertising id and the ad-tracking flag, and two flow
 * subscriptions keep firebaseId and adjustId current as new values arrive. Those four properties
 * therefore start as null or false and can be read before they are filled. Their setters are
 * internal, so only code in this module can change them.
 */
package app.deviceinfo

import android.content.Context
import android.graphics.Point
import android.os.Build
import app.session.SessionTracker
import com.ob.eb.word.game.R
import app.analytics.coroutines.CoroutineScopes.backgroundScope as defScope
import app.errorhandling.ErrorReporter
import app.util.versionName
import core.Core
import identification.Identification
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.util.Locale
import java.util.TimeZone

internal class DeviceInfo @JvmOverloads constructor(
    @JvmField internal val context: Context,
    sessionTracker: SessionTracker = Core.getInstance().sessionTracker()
) {

    val sdkVersion: String = "5.20.10-streamC"

    private val deviceType = context.getString(R.string.device_type)
    val osVersion: String = Build.VERSION.RELEASE

    val locale: Locale = Locale.getDefault()

    /** The app's version name, e.g. "5.1". */
    val appVersion: String = context.versionName

    private val applicationId = context.packageName

    /**
     * Runs on the first read of value, not at construction, so the label lookup costs nothing
     * until it is needed.
     */
    private val lazyTimeZone = lazy {
        DateHelper.getTimeZoneLabel(context)
    }

    val packageName: String = context.packageName

    private val lazyDeviceName = lazy {
        DeviceSpecifications.deviceName
    }

    private val lazyLocale = lazy {
        DeviceSpecifications.locale
    }

    private val lazyDisplay = lazy {
        DeviceSpecifications.display
    }

    /**
     * Fills a fresh Point from the display. On API 17 and above getRealSize reports the full
     * screen, including system bar areas, while older versions fall back to getSize.
     */
    @Suppress("DEPRECATION")
    private val lazySize = lazy {
        val point = Point()

        val display = lazyDisplay.value

        display.run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getRealSize(point)
            } else {
                // Default to screen size
                getSize(point)
            }
        }
        point
    }

    companion object {
        @JvmStatic
        fun formatSize(point: Point?): String {
            return if (point != null) {
                "${point.x}x${point.y}"
            } else {
                "unknown"
            }
        }
    }

    var limitAdTracking = false
        internal set

    var instanceId: String? = null
        internal set

    var firebaseId: String? = null
        internal set

    var adjustId: String? = null
        internal set

    /**
     * Gives the raw offset from UTC in hours, without daylight saving. For example, 19800000 ms /
     * 1000 / 3600 gives 5.5.
     */
    private val timeZoneOffset = (TimeZone.getDefault().rawOffset.toFloat() / 1000F / 3600F)
    private val densityDpi = context.resources.displayMetrics.densityDpi
    private val deviceDensity = context.resources.displayMetrics.densityDpi.toString()
    private val platform = "android"
    private val brand = Build.BRAND
    private val manufacturer = Build.MANUFACTURER
    private val model = Build.MODEL
    private val device = Build.DEVICE

    init {
        Identification.getInstance().apply {
            // This runs asynchronously, so the constructor returns before instanceId and
            // limitAdTracking are set.
            defScope.launch {
                AdIdLoader(
                    deviceInfo = this@DeviceInfo,
                    identification = this@apply
                ).load()
            }

            // Subscription failures are reported instead of crashing.
            try {
                // The try covers only obtaining the flow and launching its collector. Errors
                // raised later, while values are collected, happen inside the launched coroutine
                // and are not caught here.
                this.getFirebaseIdFlow().onEach { firebaseIdResult ->
                    FirebaseIdCollector(this@DeviceInfo).collect(firebaseIdResult)
                }.launchIn(defScope)
            } catch (e: Exception) {
                ErrorReporter.report(RuntimeException("AAM-4412: firebaseInstanceId", e))
            }
            try {
                this.getDeviceIdFlow().onEach { deviceIdResult ->
                    AdjustIdCollector(this@DeviceInfo).collect(deviceIdResult)
                }.launchIn(defScope)
            } catch (e: Exception) {
                ErrorReporter.report(RuntimeException("AAM-4412: adjustId", e))
            }
        }
    }
}
