package app.deviceinfo

import attribution.AttributionDataProvider
import app.web.ConfigProvider
import consent.ConsentTracker
import json.JsonElement2

/**
 * Only params is exposed; configProvider is a plain constructor argument and is not kept.
 */
internal class ParamsHolder(
    private val deviceInfo: DeviceInfoV2,
    private val consentTracker: ConsentTracker,
    private val attributionDataProvider: AttributionDataProvider,
    configProvider: ConfigProvider,
    internal val params: Map<String, JsonElement2>
)
