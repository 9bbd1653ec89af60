/*
 * Checks that battery_consumption events are sent only when the served config turns battery
 * consumption on, and that they carry the level from the sticky battery broadcast.
 * batteryEventsWith starts a fresh app against its own config server on each call, so one test
 * covers both the off and the on config.
 */
package com.lorrafen.battery

import analytics2.Analytics
import android.content.Intent
import android.os.BatteryManager as AndroidBattery
import app.util.AndroidUtils
import com.lorrafen.config.startApp
import com.lorrafen.config.startSession
import com.lorrafen.config.waitUntil
import common.SingletonHolder
import config.server.ConfigServerStub
import events.AnalyticsEvent
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BatteryManagerTest {
    /**
     * This is the same encryption and key as served() in the config tests, applied to the whole
     * JSON.
     */
    private fun config(json: String) = AndroidUtils.encrypt(json, ByteArray(16) { it.toByte() })

    private fun batteryEventsWith(json: String, etag: String, until: (List<AnalyticsEvent>) -> Boolean): List<AnalyticsEvent> = ConfigServerStub(config(json), etag).use { server ->
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(AndroidBattery.EXTRA_LEVEL, 80)
        )
        // The BatteryManager singleton is reset so that it is rebuilt on this call's Application
        // and config.
        SingletonHolder::class.java.getDeclaredField("created").apply { isAccessible = true }.set(BatteryManager, null)
        startApp(server)
        val events = Collections.synchronizedList(mutableListOf<AnalyticsEvent>())
        // The consumer is registered before the session starts, so events sent at session start
        // are caught.
        Analytics.get().registerConsumer { if (it.name == "battery_consumption") events += it }
        startSession()
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.lorrafen.config.CONFIG_SETTINGS", 0)
        // The etag tells this call's stored config apart from the one the previous call stored.
        waitUntil { prefs.getString("config_etag", null) == etag && until(events) }
        // The extra 200 ms lets later events arrive, so the single() check below can also catch
        // duplicates.
        Thread.sleep(200)
        // Returns a copy, so later additions to the list do not change the result.
        events.toList()
    }

    @Test
    fun batteryIsReportedOnlyWhenTheConfigEnablesIt() {
        // With "{}", until holds at once, so the result is whatever arrived in 200 ms, and it must
        // be nothing.
        assertEquals(emptyList<AnalyticsEvent>(), batteryEventsWith("{}", "e1") { true })
        val reported = batteryEventsWith("{\"battery\":{\"consumption\":{\"enabled\":1,\"interval\":60}}}", "e2") { it.isNotEmpty() }
        // The broadcast set level 80, which arrives as the string "80".
        assertEquals("80", reported.single().data.getString("level"))
        // The broadcast carries only the level, and charging is reported as "false".
        assertEquals("false", reported.single().data.getString("charging"))
    }
}
