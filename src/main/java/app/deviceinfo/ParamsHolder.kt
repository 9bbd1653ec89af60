package app.deviceinfo

import attribution.AttributionDataProvider
import app.web.ConfigProvider
import appconfig.Config
import consent.ConsentTracker

/**
 * configProvider is a plain constructor argument and is not kept: its config is read once.
 */
internal class ParamsHolder(
    internal val deviceInfo: DeviceInfoV2,
    private val consentTracker: ConsentTracker,
    internal val attributionProvider: AttributionDataProvider,
    configProvider: ConfigProvider,
    internal val params: Map<String, Any?>
) {
    internal val appConfig: Config? = configProvider.config
}
