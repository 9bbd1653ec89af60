/*
 * Tests two parts of the event pipeline built directly, without app start-up: the connection's
 * server back-off, where a server error makes it unavailable for a span that grows until a send
 * succeeds, and the clean-up controller, which deletes stored events older than the retention when
 * a config arrives. connect points the client at the stub server, creates the Identification
 * instance the HTTP client reads and reports a validated Wi-Fi network to the connectivity
 * callbacks.
 */
package com.lorrafen.ets

import android.net.NetworkCapabilities
import android.os.Looper
import app.analytics.AnalyticsConfigSource
import app.analytics.EtsSettings
import app.analytics.coroutines.CoroutineScopes
import app.session.SessionTracker
import app.web.ConnectionManager
import batchsend.CleanUpOutdatedEventControllerImpl
import batchsend.EventRecord
import com.lorrafen.analytics.ets.db.EtsDatabase
import ets.EtsConnectionManagerImpl
import ets.EtsEvent
import ets.server.EtsServerStub
import events.AnalyticsEvent
import helper.CoroutineHelper
import identification.Identification
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import logging.AppLogger
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import status.SendResult
import storage.EventStorage
import java.util.concurrent.TimeUnit

/** The server back-off of the event connection and the clean-up of outdated events. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class EtsRetryAndCleanUpTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val dao get() = EtsDatabase.getInstance(app).getDao()

    @Before
    fun connect() {
        System.setProperty("ets.url", server.url)
        // the system reports a validated Wi-Fi network
        val wifi = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        // the event client's HTTP client reads the EUID from the identification
        Identification.getInstance(app)
        val connectivity = ConnectionManager.getInstance(app).apply { networkState }.connectivityManager
        shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(ShadowNetwork.newInstance(7), wifi) }
    }

    private fun waitUntil(seconds: Long, what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(what, condition())
    }

    /** Room keeps the main thread out of the database. */
    private fun <T> io(block: () -> T) = runBlocking(Dispatchers.IO) { block() }

    private fun stored() = io { dao.getBatch(1000).map { it.eventName } }

    @Test
    fun a_aServerErrorMakesTheServerUnavailableForATimeThatDoublesUntilASendSucceeds() = runBlocking {
        val settings = AnalyticsConfigSource(flowOf(EtsSettings(null, 1)), CoroutineScopes.backgroundScope)
        val connection = EtsConnectionManagerImpl("app", ConnectionManager.getInstance(app), settings, AppLogger("test", "com.lorrafen.test"))
        // The web client is created asynchronously after construction, so sending waits for it.
        waitUntil(5, "web client created") { connection.webClient != null }
        val event = EtsEvent.SingleEvent("adid", "app", AnalyticsEvent(android.os.Bundle(), "e"))
        server.status = 500
        // The attempt count before the failing sends, to show that only one of them reaches the
        // server.
        val attempts = server.attempts.get()
        // The 500 answer marks the server unavailable, and the call reports it.
        assertEquals(SendResult.ERROR_SERVER_NOT_AVAILABLE, connection.sendRequest(event))
        // while unavailable nothing reaches the server
        assertEquals(SendResult.ERROR_SERVER_NOT_AVAILABLE, connection.sendRequest(event))
        // Only the first send reached the server; the second was refused without a request.
        assertEquals(attempts + 1, server.attempts.get())
        val first = System.nanoTime()
        waitUntil(5, "available after the first back-off") { connection.isAvailable() }
        // The first back-off lasts about a second; 700 to 1900 ms allows for timer and polling
        // slack.
        assertTrue(TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - first) in 700..1900)
        // The status is still 500, so this send fails again and starts a longer back-off.
        assertEquals(SendResult.ERROR_SERVER_NOT_AVAILABLE, connection.sendRequest(event))
        val second = System.nanoTime()
        waitUntil(5, "available after the second back-off") { connection.isAvailable() }
        // At least 1700 ms: the span doubles from about 1 s to about 2 s, less polling slack.
        assertTrue(TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - second) >= 1700)
        server.status = 200
        // With the server back at 200 the send succeeds, ending the back-off.
        assertEquals(SendResult.OK, connection.sendRequest(event))
    }

    @Test
    fun b_eventsOlderThanTheRetentionAreCleanedUp() {
        val now = System.currentTimeMillis()
        // 31 days old is past the 30-day default retention; 29 days is still inside it.
        io { dao.insert(EventRecord("too_old", "{}", false, now - TimeUnit.DAYS.toMillis(31))) }
        io { dao.insert(EventRecord("recent", "{}", false, now - TimeUnit.DAYS.toMillis(29))) }
        // the default retention is 30 days; the clean-up runs on each new config
        val settings = AnalyticsConfigSource(flowOf(EtsSettings(null)), CoroutineScopes.backgroundScope)
        // Only constructed: the controller collects the settings itself, so the deletion is
        // awaited below.
        CleanUpOutdatedEventControllerImpl(settings, startedSession, EventStorage(dao), CoroutineHelper(), AppLogger("test", "com.lorrafen.test"))
        waitUntil(5, "the outdated event is deleted") { "too_old" !in stored() }
        // Checked after the deletion is seen, so a clean-up that removed every event would fail
        // here.
        assertTrue("recent" in stored())
    }

    /** Only the session states are read: one session has started (101). */
    private val startedSession = object : SessionTracker {
        // Reading these unused members throws, so the test fails if the controller comes to depend
        // on them.
        override val session get() = throw UnsupportedOperationException()
        override val stateFlow get() = throw UnsupportedOperationException()
        override val isActiveFlow get() = throw UnsupportedOperationException()
        override val sessionStateFlow = flowOf(101)
        override fun isInForeground() = true
    }

    companion object {
        /**
         * A separate stub from the pipeline test's; test a switches its status between 500 and
         * 200.
         */
        val server = EtsServerStub()

        @JvmStatic
        @AfterClass
        fun stopServer() = server.close()
    }
}
