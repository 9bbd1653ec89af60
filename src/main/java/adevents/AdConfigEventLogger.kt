package adevents

import analytics2.AnalyticsApi
import app.adconfig.SessionSource
import events.AnalyticsEvent
import log.ConfigLog

/** Reports failed ad-config loads: the analytics events go to [tracker]. */
abstract class AdConfigEventLogger(@JvmField val tracker: AnalyticsApi) {
    /** Adds the params shared by every ad-config event; none are known here. */
    @JvmField val paramsProvider = ParamsProvider()

    class ParamsProvider {
        fun addTo(builder: AnalyticsEvent.Builder) {}
    }

    fun reportFailure(source: SessionSource, policy: ads.AdPolicy, callback: ads.AdCallback, listener: AdConfigListener) {
        ConfigLog.config { "Ad config failed: ${source.javaClass.simpleName}" }
    }
}
