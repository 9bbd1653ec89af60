package modifiers

import app.analytics.AnalyticsConfigSource
import app.analytics.params.ParamsSettings
import app.dimensions.BinaryChoice
import app.dimensions.BinaryChoiceAlt
import app.dimensions.DeviceType
import app.dimensions.InstallerStore
import app.dimensions.LocaleCode
import app.dimensions.MediationPlatform
import app.dimensions.NetworkType
import app.dimensions.OsType
import app.dimensions.TimeZoneOffset
import cache.ParamCache
import events.AnalyticsEvent

class EtsParamsOptimizer(configSource: AnalyticsConfigSource) : EventModifier {
    /**
     * Each optimizer builds its own ParamCache, so cached state is never shared between instances.
     */
    private val params = ParamsSettings().apply {
        source = configSource
        cache = ParamCache()
        // Each dimension is given an event param key and an integer argument.
        dimensions = listOf(
            DeviceType("device_type", 2),
            NetworkType("connection_type", 3),
            OsType("os_name", 1),
            BinaryChoiceAlt("personalized_ads", 1),
            BinaryChoice("limit_ad", 1),
            LocaleCode("locale", 8),
            TimeZoneOffset("timezone", 5),
            InstallerStore("installer", 1),
            MediationPlatform("mediation", 2)
        )
    }

    override suspend fun modifyEvent(event: AnalyticsEvent) {
        // optimize gets the event's live params object, so its changes land on the event itself.
        params.optimize(event.name, event.params)
    }
}
