/*
 * Checks ServerEventRequest and ServerEventsDtoMapper against a local ServerEventsServer. One
 * served event comes back as a ServerEvent with its name, service and params, and the request
 * carries the device's instance id in a header. Once the server is closed, the same request maps
 * to an empty list instead of throwing.
 */
package com.lorrafen.analytics

import analytics.serverevents.ServerEventRequest
import analytics.serverevents.ServerEventsDtoMapper
import app.abtest.ServerEvent
import app.deviceinfo.DeviceInfo
import com.lorrafen.modules.ModulesInitializer
import gameserver.ServerEventsServer
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The server's events, against the local stand-in of the game's server. */
@RunWith(RobolectricTestRunner::class)
class ServerEventsTest {
    @Test
    fun serverEventsComeFromTheServerAndAFailureGivesNone() = runBlocking {
        Robolectric.setupContentProvider(ModulesInitializer::class.java)
        // This instance id is the value that the request must send in the header checked below.
        val device = DeviceInfo(RuntimeEnvironment.getApplication()).apply { instanceId = "ad-id-1" }
        ServerEventsServer().use { server ->
            server.events += ServerEventsServer.Event("bonus", "adjust", mapOf("k" to "v"))
            System.setProperty(ServerEventRequest.URL_PROPERTY, server.url)
            // The mapper turns the raw response of exec into ServerEvent values.
            val events = ServerEventsDtoMapper().map(ServerEventRequest(OkHttpClient(), device).exec())
            assertEquals(listOf(ServerEvent("bonus", "adjust", mapOf("k" to "v"))), events)
            // single() also asserts that exactly one request was made.
            assertEquals("ad-id-1", server.requests.single()["x-easy-advertising-id"])
        }
        // the server is gone: the request fails and gives an empty list
        assertTrue(ServerEventsDtoMapper().map(ServerEventRequest(OkHttpClient(), device).exec()).isEmpty())
        // This is reached only if the checks above passed.
        System.clearProperty(ServerEventRequest.URL_PROPERTY)
        // Unit is the last expression, so the test method returns Unit, as JUnit 4 needs, rather
        // than the Boolean from assertTrue.
        Unit
    }

}
