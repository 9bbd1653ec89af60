/*
 * Builds a battery tracker once, at construction, from the shared config, environment settings, a
 * clock, a context-backed battery info provider, and analytics and connection dependencies.
 */
package com.lorrafen.battery

import analytics2.Analytics
import android.content.Context
import androidx.annotation.Keep
import battery.system.BatteryInfoProviderImpl
import batterytracker.BatteryTracker
import batterytracker.TrackerDependencies
import app.util.ClockProvider as Clock
import config.Config
import app.web.ConnectionManager
import environment.Environment
import common.SingletonHolder

class BatteryManager(context: Context) {
    @Keep
    private val tracker: BatteryTracker

    init {
        val clock = Clock()
        val preferences = Environment.instance().settings()
        val config = Config.get()
        val dependencies = TrackerDependencies(
            Analytics.get(),
            ConnectionManager.get(context)
        )
        tracker = BatteryTracker(
            config,
            preferences,
            clock,
            BatteryInfoProviderImpl(context),
            dependencies
        )
    }

    companion object : SingletonHolder<BatteryManager, Context>(::BatteryManager)
}
