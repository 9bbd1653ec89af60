/*
 * Exercises AnalyticsPlugin's Unity calls up to the events that the Analytics facade passes to its
 * consumers. Properties set through AnalyticsSetProperty are merged into sent events together with
 * a session id, and JSON params arrive as strings. nextEvent registers its consumer only after
 * send returns, so it catches the event only if delivery happens later, while waitFor idles the
 * main looper. Properties and consumers stay in the facade for the whole run, so tests remove the
 * extras they add.
 */
package com.lorrafen.analytics

import analytics2.Analytics
import android.os.Looper
import app.consent.lat.AnalyticsConfig
import app.logs.DefaultValue
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lorrafen.analytics.unity.AnalyticsPlugin
import com.lorrafen.modules.ModulesInitializer
import events.AnalyticsEvent
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Unity's analytics calls, up to what the analytics facade hands to its consumers (the analytics
 * controller is one of them). The facade lives for the whole run.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsPluginTest {

    @Before
    fun startApp() {
        Robolectric.setupContentProvider(ModulesInitializer::class.java)
    }

    /**
     * The loop runs at most 200 rounds of 25 ms, about 5 s. It returns false on timeout so that
     * the caller's assertTrue fails.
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
        // The list is synchronized because the consumer can add to it from another thread while
        // the test reads it.
        val seen = Collections.synchronizedList(mutableListOf<AnalyticsEvent>())
        send()
        // Nothing unregisters the consumer, so each call adds one more for the run. The name
        // filter keeps other events out.
        Analytics.get().registerConsumer { if (it.name == name) seen += it }
        assertTrue(waitFor { seen.isNotEmpty() })
        // If several matching events arrived, the newest one is returned.
        return seen.last()
    }

    @Test
    fun sendEventCarriesTheJsonParamsAndTheGlobalExtrasToTheEventTrackingService() {
        AnalyticsPlugin.AnalyticsSetProperty("level", "7")
        AnalyticsPlugin.AnalyticsSetProperty("gone", "x")
        // The property is set and then removed, so the event shows that removal takes the extra
        // out again.
        AnalyticsPlugin.AnalyticsRemoveProperty("gone")
        val event = nextEvent("level_won") {
            AnalyticsPlugin.AnalyticsSendEvent("level_won", """{"score":"12","combo":3}""")
        }
        val data = event.data
        assertEquals("12", data.getString("score"))
        // The JSON number 3 arrives as the string "3".
        assertEquals("3", data.getString("combo"))
        assertEquals("7", data.getString("level"))
        assertFalse(data.containsKey("gone"))
        // The session key is present even though neither the params nor the extras supplied it.
        assertTrue(data.containsKey("session"))
    }

    @Test
    fun extrasOverwriteEventParamsAndTheSessionIdOverwritesAnExtra() {
        AnalyticsPlugin.AnalyticsSetProperty("score", "from_extra")
        AnalyticsPlugin.AnalyticsSetProperty("session", "not_a_session")
        val data = nextEvent("extras") { AnalyticsPlugin.AnalyticsSendEvent("extras", """{"score":"1"}""") }.data
        // The extra wins over the param of the same name: the value is "from_extra", not "1".
        assertEquals("from_extra", data.getString("score"))
        // The session id wins over the extra, so the value is an Int and not the string
        // "not_a_session".
        assertTrue(data.get("session") is Int)
        // Both properties are removed because they would otherwise be merged into later tests'
        // events.
        AnalyticsPlugin.AnalyticsRemoveProperty("score")
        AnalyticsPlugin.AnalyticsRemoveProperty("session")
    }

    @Test
    fun eventsGoToTheCrashReporterLogOnlyWhileTheManagedConfigSaysSo() {
        val config = AnalyticsConfig()
        Analytics.get().manageUsing(config)
        // "quiet" is sent while the new config still holds its default logsConfig.
        nextEvent("quiet") { AnalyticsPlugin.AnalyticsSendEvent("quiet", "{}") }
        config.logsConfig = DefaultValue(true)
        nextEvent("loud") { AnalyticsPlugin.AnalyticsSendEvent("loud", "{}") }
        val logs = FirebaseCrashlytics.getInstance().logs
        assertTrue(logs.any { it.startsWith("[Analytics] loud") })
        // "quiet" stays absent, so the logging decision is made per event when it is sent, not
        // replayed once logging turns on.
        assertFalse(logs.any { it.startsWith("[Analytics] quiet") })
    }

    /**
     * "[1]" is valid JSON but an array, not an object, and the send throws.
     */
    @Test(expected = RuntimeException::class)
    fun paramsThatAreNoJsonObjectFail() {
        AnalyticsPlugin.AnalyticsSendEvent("broken", "[1]")
    }

}
