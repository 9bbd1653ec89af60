package app.deviceinfo

import android.hardware.display.DisplayManager
import android.os.Build
import android.view.Display
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import consent.ConsentModule
import java.util.Locale

/**
 * Device facts read from the system, through the application context kept at process start.
 */
internal object DeviceSpecifications {
    val deviceName: String get() = "${Build.MANUFACTURER} ${Build.MODEL}"

    val locale: Locale get() = Locale.getDefault()

    val display: Display
        get() = (ConsentModule.context.getSystemService(android.content.Context.DISPLAY_SERVICE) as DisplayManager)
            .getDisplay(Display.DEFAULT_DISPLAY)

    /** Play services' advertising id; null when it cannot be read (blocking: not on the main thread). */
    val advertisingId: String?
        get() = runCatching { AdvertisingIdClient.getAdvertisingIdInfo(ConsentModule.context).id }.getOrNull()
}
