/*
 * Tests the routing from the analytics controller to its per-service adapters by reading the
 * controller's log lines instead of the adapters. The companion's handler adds every message from
 * EventInfoLogs' logger to messages. The handler is added once and never removed, so messages
 * grows over the run, and delivered asks whether a line was ever logged. Because the list and the
 * singletons outlive each test, the letter prefixes fix the order: routing by the event's own
 * services, then routing by the table, then the CCPA changes, whose state stays set.
 */
package com.lorrafen.analytics

import analytics2.Analytics
import android.os.Bundle
import android.os.Looper
import app.consent.settings.ConsentState as CcpaConsentState
import com.lorrafen.analytics.unity.AnalyticsPlugin
import com.lorrafen.modules.ModulesInitializer
import consent.ConsentManager
import events.AnalyticsEvent
import java.util.Collections
import java.util.logging.Handler
import java.util.logging.Level
import java.util.logging.LogRecord
import logging.EventInfoLogs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * What the analytics controller hands to its adapters, read from the analytics log ("Sending event
 * NAME to SERVICE"). The singletons live for the whole run, so the tests run in name order.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class AnalyticsRoutingTest {

    @Before
    fun startApp() {
        Robolectric.setupContentProvider(ModulesInitializer::class.java)
        // The membership check keeps each @Before from adding the handler again, which would log
        // every message twice.
        EventInfoLogs.level = Level.ALL
        if (logs !in EventInfoLogs.logger.handlers) EventInfoLogs.logger.addHandler(logs)
        // the consent flow finishes as its screen does
        ConsentManager.getInstance().impl.manager.storageInfo.readInitialCheck().set(true)
    }

    /**
     * The loop runs at most 200 rounds of 25 ms; false means it timed out.
     */
    private fun waitFor(done: () -> Boolean): Boolean {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(25)
        }
        return false
    }

    /** The next event named [name] that the analytics facade hands to its consumers. */
    private fun nextEvent(name: String, send: () -> Unit): AnalyticsEvent {
        val seen = Collections.synchronizedList(mutableListOf<AnalyticsEvent>())
        send()
        Analytics.get().registerConsumer { if (it.name == name) seen += it }
        assertTrue(waitFor { seen.isNotEmpty() })
        return seen.last()
    }

    /**
     * This is an exact text match, so any change to the controller's message format breaks every
     * check built on it.
     */
    private fun delivered(name: String, service: String) = "Sending event $name to $service" in messages

    @Test
    fun a_aCustomEventGoesToTheEventTrackingService() {
        AnalyticsPlugin.AnalyticsSendEvent("level_won", """{"score":"12"}""")
        assertTrue(waitFor { delivered("level_won", "ets") })
        // This is checked only after the ets delivery was seen.
        assertFalse(delivered("level_won", "firebase"))
    }

    @Test
    fun b_anEventGoesOnlyToTheServicesItsInfoNames() {
        val builder = AnalyticsEvent.Builder("to_firebase")
        // The builder's preset services are cleared so that Firebase is the only service named.
        builder.services.clear()
        builder.services.add("firebase")
        builder.build().send(Analytics.get())
        // plain events route by the table (assets/analytics_events.csv); unlisted ones are dropped
        AnalyticsEvent(Bundle(), "ad_config_changed").send(Analytics.get())
        AnalyticsEvent(Bundle(), "unlisted").send(Analytics.get())
        assertTrue(waitFor { delivered("to_firebase", "firebase") && delivered("ad_config_changed", "ets") })
        assertTrue(waitFor { messages.any { it.startsWith("Unable to send event without service info") && "unlisted" in it } })
        // These absences are checked only after both expected deliveries were seen.
        assertFalse(delivered("to_firebase", "ets") || delivered("ad_config_changed", "firebase"))
    }

    @Test
    fun c_aRejectedCcpaConsentDisablesTheAdaptersUntilItIsAccepted() {
        val ccpa = ConsentManager.getInstance().impl.manager.ccpaStore
        // Rejecting CCPA makes the controller disable the Firebase adapter, which the test sees as
        // a log line.
        ccpa.state = CcpaConsentState.REJECTED
        assertTrue(waitFor { "Disabling FIREBASE adapter" in messages })
        AnalyticsEvent.Builder("while_rejected").apply { services.add("firebase") }.build().send(Analytics.get())
        // The disabled adapter logs a skip for the event instead of the send line.
        assertTrue(waitFor { messages.any { it.startsWith("[firebase] disabled, skip while_rejected") } })
        assertFalse(delivered("while_rejected", "firebase"))

        // Accepting re-enables the adapter, and the run ends with the ACCEPTED state.
        ccpa.state = CcpaConsentState.ACCEPTED
        assertTrue(waitFor { "Re-enabling FIREBASE adapter" in messages })
        AnalyticsEvent.Builder("after_accept").apply { services.add("firebase") }.build().send(Analytics.get())
        assertTrue(waitFor { delivered("after_accept", "firebase") })
    }

    companion object {
        /**
         * CopyOnWriteArrayList lets the test iterate while log calls from other threads append.
         */
        val messages = java.util.concurrent.CopyOnWriteArrayList<String>()
        val logs = object : Handler() {
            init { level = Level.ALL }
            // Only the raw message text is kept, without level or parameters.
            override fun publish(record: LogRecord) { messages += record.message }
            override fun flush() = Unit
            override fun close() = Unit
        }
    }
}
