/*
 * Exercises the identification plug-in under Robolectric: the stable easy app id and the EUID
 * getters, the Firebase installation id, the Adjust adid, and the Play services advertising id
 * along with its failing path. It also covers how the EUID header travels on HTTP requests and how
 * network state follows connectivity callbacks. Before each test, the content providers run in
 * manifest order. Calls that can wait on main-thread work go through withinSeconds, which turns
 * the main looper from the test thread while a worker makes the call.
 */
package com.lorrafen.identification

import android.os.Looper
import android.net.NetworkCapabilities
import app.web.ConnectionManager
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.google.firebase.provider.FirebaseInitProvider
import com.lorrafen.identification.unity.IdentificationPlugin
import com.lorrafen.modules.ModulesInitializer
import com.sun.net.httpserver.HttpServer
import identification.Identification
import identification.RetryDelays
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import network.SessionInfo
import okhttp3.Dns
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class IdentificationPluginTest {
    /**
     * A getter, so each access fetches the Application of the test currently running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startApp() {
        // Android creates the manifest's providers, Firebase's first (initOrder 100)
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        Robolectric.setupContentProvider(ModulesInitializer::class.java)
    }

    /** Runs a plug-in call that may block, failing instead of hanging the run. */
    private fun <T> withinSeconds(seconds: Long, call: () -> T): T {
        // Written by the worker and read only after the thread has ended, which the join makes
        // visible here; runCatching always sets it, so it is non-null by then.
        var result: Result<T>? = null
        // runCatching keeps an exception from call, so getOrThrow can rethrow it on the test
        // thread instead of losing it on the worker.
        val thread = Thread { result = runCatching(call) }.apply { start() }
        val end = System.currentTimeMillis() + seconds * 1000
        // Each pass idles the main looper, then joins for at most 10 ms. Work the call posted to
        // the main thread therefore gets run instead of blocking it. For example, seconds = 20
        // gives a deadline 20 000 ms from now.
        while (thread.isAlive && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            thread.join(10)
        }
        // If the deadline passes with the worker still alive, the test fails here and the thread
        // is left running.
        assertTrue("still blocked after $seconds s", !thread.isAlive)
        return result!!.getOrThrow()
    }

    @Test
    fun easyAppIdStaysAndEuidIsKept() {
        // Two calls must return the same non-blank value, so the id is kept once rather than made
        // anew on each call.
        val easyAppId = IdentificationPlugin.GetEasyAppId()
        assertTrue(easyAppId.isNotBlank())
        assertEquals(easyAppId, IdentificationPlugin.GetEasyAppId())
        IdentificationPlugin.SetEuid("euid-1")
        assertEquals("euid-1", IdentificationPlugin.GetEuid())
    }

    @Test
    fun installationIdIsFirebases() {
        val id = withinSeconds(20) { IdentificationPlugin.GetInstallationId() }
        // a Firebase installation id: 22 characters, starting with c, d, e or f
        assertTrue(id, Regex("[c-f][A-Za-z0-9_-]{21}").matches(id))
    }

    @Test
    fun adjustIdIsTheAttributionSdksDeviceId() {
        // the SDK hands out its adid once started (the attribution adapter starts it)
        if (Adjust.getDefaultInstance().handler == null) {
            // The SDK is started here only when its handler is still null; otherwise the adid
            // comes from the instance that is already running.
            Adjust.initSdk(AdjustConfig(app, "abcdefghijkl", AdjustConfig.ENVIRONMENT_SANDBOX))
        }
        val adid = withinSeconds(20) { IdentificationPlugin.GetAdjustId() }
        // The plug-in's answer must equal the adid held in the SDK's own activity state.
        assertEquals(Adjust.getDefaultInstance().handler.activityState.adid, adid)
    }

    @Test
    fun advertisingIdComesFromPlayServices() {
        val served = "38400000-8cf0-11bd-b23e-10b96e40000d"
        // Installs signed Play services and Play Store packages, and binds the advertising-id
        // service so it answers with served and with limit-ad-tracking on.
        PlayServicesHost.install(app, served, limitAdTracking = true)
        // the plug-in's instance loaded at the app's start; a new one loads now, with the service there
        val identification = Identification(app)
        assertEquals(served, withinSeconds(20) { runBlocking { identification.googleAdIdAsync() } })
        // The flag comes through the same bound service, so it is true because install was given
        // limitAdTracking = true.
        assertTrue(withinSeconds(5) { runBlocking { identification.adInfoAsync().isLimitAdTrackingEnabled } })
    }

    @Test
    fun adIdLoadThatFailsEndsTheWaitInsteadOfHanging() {
        // no Play services here: every attempt fails; the retry waits are cut to nothing
        val delays = RetryDelays.delays.copyOf()
        // With every delay zero, the failing attempts run back to back, and the failure arrives
        // well inside the 20 000 ms limit.
        RetryDelays.delays.fill(0)
        try {
            val identification = Identification(app)
            runBlocking {
                withTimeout(20_000) {
                    // Both loads must end with an exception; if either one were still waiting,
                    // withTimeout would throw instead.
                    assertTrue(runCatching { identification.googleAdIdAsync() }.isFailure)
                    assertTrue(runCatching { identification.adInfoAsync() }.isFailure)
                }
            }
        } finally {
            delays.copyInto(RetryDelays.delays)
        }
    }

    @Test
    fun euidTravelsWithBackendRequestsOnly() {
        // Each request the server receives adds its x-easy-euid and User-Agent header values here,
        // with null for an absent header.
        val seen = mutableListOf<Pair<String?, String?>>()
        // Port 0 lets the system pick a free port, which is read back from server.address.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            seen += exchange.requestHeaders.getFirst("x-easy-euid") to exchange.requestHeaders.getFirst("User-Agent")
            // The returned EUID is numbered by the request count, so the stored value shows which
            // response set it: the first request gets from-server-1.
            exchange.responseHeaders.add("x-easy-euid", "from-server-${seen.size}")
            // A length of -1 sends the response with no body.
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        server.start()
        try {
            // the backend host is resolved to the local server
            val client = ConnectionManager.getInstance(app).okHttpClient.newBuilder()
                .dns(object : Dns {
                    // Every host name resolves to loopback, so both URLs reach the same local
                    // server and only the host name differs.
                    override fun lookup(hostname: String) = listOf(InetAddress.getLoopbackAddress())
                })
                .build()
            val port = server.address.port
            // The EUID set here should go out with the backend request and then be replaced by the
            // one in the response.
            IdentificationPlugin.SetEuid("euid-sent")
            client.newCall(Request.Builder().url("http://api.vendor.example:$port/").build()).execute().close()
            assertEquals("euid-sent", seen[0].first)
            assertEquals("from-server-1", IdentificationPlugin.GetEuid())
            // The User-Agent begins with the package name followed by /android/.
            assertTrue(seen[0].second!!.startsWith("${app.packageName}/android/"))
            // other hosts neither get the EUID nor change it
            client.newCall(Request.Builder().url("http://other.example:$port/").build()).execute().close()
            // The request to the other host carried no x-easy-euid, and its from-server-2 reply
            // left the stored from-server-1 untouched.
            assertNull(seen[1].first)
            assertEquals("from-server-1", IdentificationPlugin.GetEuid())
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges.
            server.stop(0)
        }
    }

    @Test
    fun networkStateFollowsTheSystemCallbacks() {
        // a new one, as the process start makes it: it registers with this test's system service
        val connectionManager = ConnectionManager(app)
        val state = connectionManager.networkState
        // The shadow lists the callbacks this manager registered, so the test can call them the
        // way the system would.
        val callbacks = shadowOf(connectionManager.connectivityManager).networkCallbacks
        val network = ShadowNetwork.newInstance(7)
        val wifi = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        // Validated Wi-Fi with internet maps to SessionInfo("wifi", true) and makes
        // isNetworkAvailable true.
        callbacks.forEach { it.onCapabilitiesChanged(network, wifi) }
        assertEquals(SessionInfo("wifi", true), state.value)
        assertTrue(connectionManager.isNetworkAvailable)
        // internet that failed validation counts as offline
        val unvalidated = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
        callbacks.forEach { it.onCapabilitiesChanged(network, unvalidated) }
        // The transport name still follows the capabilities, so cellular gives mobile.
        assertEquals(SessionInfo("mobile", false), state.value)
        // Losing the network resets the state to none and not connected.
        callbacks.forEach { it.onLost(network) }
        assertEquals(SessionInfo("none", false), state.value)
    }
}
