/*
 * Runs the analytics event pipeline from the Unity plugin calls to a local stub server under
 * Robolectric: events are stored in the Room database, sent in batches with the app id, adid and
 * params, and deleted once the server accepts them. startApp points the event client at the stub
 * through the ets.url property, marks the initial consent check done, starts the attribution SDK
 * once and reports a validated Wi-Fi network to the connectivity callbacks. One server serves the
 * whole class and its recorded events add up, so each test checks only its own event names.
 */
package com.lorrafen.ets

import analytics.ets.AppUpdateHandler
import analytics4.EtsTrackerModule
import android.app.Activity
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Looper
import app.analytics.AnalyticsConfigSource
import app.analytics.EtsSettings
import app.analytics.coroutines.CoroutineScopes
import app.web.ConnectionManager
import batchsend.EventRegistrationController
import batchsend.RegisterStartHandler
import batchsend.StoredEvent
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.lorrafen.analytics.ets.db.EtsDatabase
import com.lorrafen.analytics.unity.AnalyticsPlugin
import com.lorrafen.identification.unity.IdentificationPlugin
import com.lorrafen.modules.ModulesInitializer
import consent.ConsentManager
import ets.server.EtsServerStub
import io.reactivex.disposables.Disposables
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import storage.EventStorage

/** The pipeline's singletons live for the whole run, so the tests run in name order. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class EtsPipelineTest {
    /**
     * A getter, since Robolectric swaps the Application for each test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val dao get() = EtsDatabase.getInstance(app).getDao()

    @Before
    fun startApp() {
        // Set before the module providers run, so the event client created during start-up reads
        // the stub's address.
        System.setProperty("ets.url", server.url)
        Robolectric.setupContentProvider(ModulesInitializer::class.java)
        // the consent flow finishes as its screen does; the attribution SDK starts and gets its adid
        ConsentManager.getInstance().impl.manager.storageInfo.readInitialCheck().set(true)
        // The SDK keeps its handler across tests, so it is started only when it has none; test a
        // compares the request's adid with the one it holds.
        if (Adjust.getDefaultInstance().handler == null) {
            Adjust.initSdk(AdjustConfig(app, "abcdefghijkl", AdjustConfig.ENVIRONMENT_SANDBOX))
        }
        // the system reports a validated Wi-Fi network
        val wifi = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        // networkState is read only for its side effect before the registered callbacks are
        // listed.
        val connectivity = ConnectionManager.getInstance(app).apply { networkState }.connectivityManager
        shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(ShadowNetwork.newInstance(7), wifi) }
    }

    private fun waitUntil(seconds: Long, what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        // Polls until the condition holds or time runs out, then asserts once more, so a late
        // success still passes and a timeout fails with the message.
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(what, condition())
    }

    /**
     * Runs the looper for a set time with no condition, for spans in which nothing is expected to
     * happen.
     */
    private fun idleFor(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Room keeps the main thread out of the database. */
    private fun <T> io(block: () -> T) = runBlocking(Dispatchers.IO) { block() }

    /**
     * Names of up to 1000 stored events, read on the IO dispatcher.
     */
    private fun stored() = io { dao.getBatch(1000).map { it.eventName } }

    @Test
    fun a_unityEventsAreStoredSentInABatchAndDeletedOnceAccepted() {
        // no activity is shown: the app is in background, so stored events go at once
        AnalyticsPlugin.AnalyticsSendEvent("level_won", """{"score":"12"}""")
        // An empty params string is still accepted and sent.
        AnalyticsPlugin.AnalyticsSendEvent("shop_open", "")
        waitUntil(20, "events reached the server") {
            server.events().map { it["name"].asString }.containsAll(listOf("level_won", "shop_open"))
        }
        // The request that carried level_won; its batch-level ids must match the app's own.
        val request = server.requests.first { r -> r.getAsJsonArray("events")?.any { it.asJsonObject["name"].asString == "level_won" } == true }
        assertEquals(IdentificationPlugin.GetEasyAppId(), request["app_id"].asString)
        assertEquals(Adjust.getDefaultInstance().handler.activityState.adid, request["adid"].asString)
        val event = server.events().first { it["name"].asString == "level_won" }
        assertEquals("12", event.getAsJsonObject("params")["score"].asString)
        // Deletion comes after the server accepts the batch, so it is polled on its own.
        waitUntil(5, "accepted events left the store") { "level_won" !in stored() && "shop_open" !in stored() }
    }

    @Test
    fun b_inForegroundEventsWaitForATriggerAndGoWhenTheAppMovesToBackground() {
        // Robolectric gives each test a new application; the activity tracker stays on the first one
        app.registerActivityLifecycleCallbacks(core.Core.getInstance().activityTracker())
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        // The idle lets the lifecycle tracker see the resumed activity, so the app counts as in
        // foreground before the event.
        idleFor(500)
        AnalyticsPlugin.AnalyticsSendEvent("while_playing", "")
        waitUntil(5, "the event is stored") { "while_playing" in stored() }
        // neither the timer (60 s) nor the count (50 events) has fired
        idleFor(1500)
        assertTrue(server.events().none { it["name"].asString == "while_playing" })
        // Pausing and stopping moves the app to background, which sends the waiting event.
        activity.pause().stop()
        waitUntil(10, "sent once in background") { server.events().any { it["name"].asString == "while_playing" } }
    }

    @Test
    fun c_anEuidSetAfterTheStartTravelsWithTheNextEvents() {
        IdentificationPlugin.SetEuid("euid-later-77")
        // The short idle lets the new EUID reach the event params before the next event is built.
        idleFor(300)
        AnalyticsPlugin.AnalyticsSendEvent("after_euid", """{"step":"2"}""")
        waitUntil(20, "the event reached the server") { server.events().any { it["name"].asString == "after_euid" } }
        val event = server.events().first { it["name"].asString == "after_euid" }
        assertEquals("euid-later-77", event.getAsJsonObject("params")["euid"].asString)
    }

    @Test
    fun d_registrationStartsWithItsCollectorSoAnEventRegisteredAtOnceIsStored() {
        // Settings with no server config; the controller is built directly and not through the
        // app.
        val settings = AnalyticsConfigSource(flowOf(EtsSettings(null)), CoroutineScopes.backgroundScope)
        val registration = EventRegistrationController(settings, ConsentManager.getInstance(), EventStorage(dao), emptyList(),
            EtsTrackerModule, AppUpdateHandler(Disposables.empty(), 0))
        // on the background dispatcher, where the app starts registration
        runBlocking(Dispatchers.Default) {
            RegisterStartHandler(registration).invoke(true)
            // invoke(true) has already subscribed the collector when it returns, so an event
            // registered next is not lost.
            assertEquals(1, registration.eventsFlow.subscriptionCount.value)
            registration.registerEvent(StoredEvent(Bundle(), "registered_at_once", System.currentTimeMillis()))
        }
        // in background a stored event goes at once
        waitUntil(10, "the event is stored") {
            "registered_at_once" in stored() || server.events().any { it["name"].asString == "registered_at_once" }
        }
    }

    companion object {
        /**
         * Shared by all tests in the class; the events it records add up from test to test.
         */
        val server = EtsServerStub()

        @JvmStatic
        @AfterClass
        fun stopServer() = server.close()
    }
}
