package config

import analytics2.Analytics
import analytics2.MlAnalyticsApi

enum class AttributionSource { ADJUST }

/** Passes the product config id of the current config on to the attribution side of analytics. */
class AttributionProvider {
    fun setAdjustId(source: AttributionSource, id: String?) {
        if (source == AttributionSource.ADJUST && id != null) {
            (Analytics.get() as MlAnalyticsApi).setAdjustId(id)
        }
    }

    companion object {
        val instance = AttributionProvider()
    }
}
