/*
 * Creates one AnalyticsConfig, hands it to Analytics, then copies the logsConfig of each
 * StabilityConfig that Config emits into it. The private constructor means instances come only
 * through the companion holder.
 */
package app.analytics2

import app.consent.lat.AnalyticsConfig
import app.logs.DefaultValue
import analytics2.Analytics
import config.Config
import app.stabilityconfig.StabilityConfigAdapter
import app.crash.ExceptionReporter
import app.stabilitylog.AppLoggerHolder
import common.SingletonHolder
import android.content.Context
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import java.util.logging.Level

/**
 * Keeps the logs setting of [AnalyticsConfig] in sync with the values emitted by [Config].
 */
internal class Stability private constructor(context: Context) {
    class InstanceHolder internal constructor(creator: (Context) -> Stability) :
        SingletonHolder<Stability, Context>(creator)

    val analytics: AnalyticsConfig = AnalyticsConfig().apply {
        /**
         * Uses the builder's default isEnabled until the first config arrives.
         */
        logsConfig = DefaultValue(DefaultValue.Builder().isEnabled)
    }

    init {
        // The same object is registered before collection starts, so later assignments to its
        // logsConfig change what Analytics holds.
        Analytics.getInstance().manageUsing(analytics)

        // Collection runs in ExceptionReporter.scope and keeps updating for as long as that scope
        // is active.
        Config.getInstance()
            .requestConfig(StabilityConfigAdapter(), false)
            .onEach { stabilityConfig ->
                val logsConfig = stabilityConfig.logsConfig
                // The check runs before the assignment, so the INFO line appears only on a real
                // change; an equal value emitted again is assigned silently.
                if (analytics.logsConfig != logsConfig) {
                    AppLoggerHolder.log(Level.INFO) {
                        "[Crashlytics] analytics logs ${if (logsConfig.isEnabled) "enabled" else "disabled"}"
                    }
                }
                analytics.logsConfig = logsConfig
            }
            .launchIn(ExceptionReporter.scope)
    }

    companion object {
        val holder = InstanceHolder(::Stability)
    }
}
