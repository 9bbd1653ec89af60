/*
 * An EventModifier that writes app and device fields into each event's params. The app version,
 * locale, SDK version and OS version come from the provider's DeviceInfo. The device codename,
 * brand and manufacturer come from android.os.Build.
 */
package modifiers

import android.os.Build
import app.deviceinfo.DeviceInfo
import ets.EtsConnection
import events.AnalyticsEvent
import providers.InfoProvider

internal class DeviceParamsAppender(connection: EtsConnection, private val infoProvider: InfoProvider) : EventModifier {
    /**
     * The provider value is cast on every call, so it must hold a DeviceInfo whenever an event is
     * modified.
     */
    override suspend fun modifyEvent(event: AnalyticsEvent) {
        (infoProvider.value as DeviceInfo).also { info ->
            with(event.params) {
                putString("app_version", info.appVersion)
                // Joins appVersion and locale with a dot, e.g. appVersion "5.1" and locale "en" give
                // "5.1.en".
                putString("app_version_raw", "${info.appVersion}.${info.locale}")
                putString("ads_module", info.sdkVersion)
                putString("os_version", info.osVersion)
                putString("device_codename", Build.DEVICE)
                putString("device_brand", Build.BRAND)
                putString("device_manufacturer", Build.MANUFACTURER)
            }
        }
    }
}
