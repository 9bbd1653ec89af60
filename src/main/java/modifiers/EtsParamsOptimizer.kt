/*
 * An EventModifier that passes each event's name and params to an EventParamsOptimizer, imported
 * as ParamsSettings. The optimizer is built once from the config source and a fixed list of nine
 * dimension entries.
 */
package modifiers

import app.analytics.AnalyticsConfigSource
import app.analytics.params.EventParamsOptimizer as ParamsSettings
import app.dimensions.BinaryChoice
import app.dimensions.BinaryChoiceAlt
import app.dimensions.DeviceType
import app.dimensions.InstallerStore
import app.dimensions.LocaleCode
import app.dimensions.MediationPlatform
import app.dimensions.NetworkType
import app.dimensions.OsType
import app.dimensions.TimeZoneOffset
import events.AnalyticsEvent

class EtsParamsOptimizer(configSource: AnalyticsConfigSource) : EventModifier {
    /**
     * Each entry pairs the event param key it applies to with a number given to that dimension
     * type. The list is fixed per instance, so adding a dimension means editing it here.
     */
    private val params = ParamsSettings(
        configSource,
        listOf(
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
    )

    override suspend fun modifyEvent(event: AnalyticsEvent) {
        params.optimize(event.name, event.params)
    }
}
