/*
 * Runs the app from its start against local servers for the game's server events, the event
 * tracking service and the config. It checks that server-side events are fetched only after the
 * config turns them on, and that each is then handed to the service it names. The Adjust event is
 * seen in the SDK's tracked events, and the ets event in what the local event server received. The
 * order of the steps matters: serve the config, start the app, show an activity, then serve an
 * updated config.
 */
package com.lorrafen.analytics

import analytics.serverevents.ServerEventRequest
import android.app.Activity
import app.util.AndroidUtils
import com.lorrafen.adjust.sdk
import com.lorrafen.adjust.setAppToken
import com.lorrafen.adjust.waitUntil
import com.lorrafen.config.startApp
import config.Config
import config.server.ConfigServerStub
import consent.ConsentManager
import ets.server.EtsServerStub
import gameserver.ServerEventsServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The server's events from the start: the app, its config and the local stand-ins of the game's server, the event server and Adjust. */
@RunWith(RobolectricTestRunner::class)
class ServerEventsStartTest {
    /**
     * This uses the same key, built the same way, as served() in the config tests.
     */
    private fun config(json: String) = AndroidUtils.encrypt(json, ByteArray(16) { it.toByte() })

    @Test
    fun onceTheConfigTurnsThemOnTheServersEventsGoEachToItsOwnService() = ServerEventsServer().use { game ->
        game.events += ServerEventsServer.Event("bonus_granted", "ets", mapOf("amount" to "5"))
        // The adjust event's name is used as the event token that the SDK later tracks.
        game.events += ServerEventsServer.Event("abc123", "adjust", mapOf("k" to "v"))
        // This points ServerEventRequest at the local game server.
        System.setProperty(ServerEventRequest.URL_PROPERTY, game.url)
        val ets = EtsServerStub().also { System.setProperty("ets.url", it.url) }
        ConfigServerStub(config("{}"), "e1").use { server ->
            setAppToken("abcdefghijkl")
            startApp(server)
            // Marks the consent flow as finished.
            ConsentManager.getInstance().impl.manager.storageInfo.readInitialCheck().set(true)
            val activity = Robolectric.buildActivity(Activity::class.java).setup()
            // The test waits for the first config request and then 500 ms more, so a request
            // caused by that config would have had time to reach the game server.
            waitUntil(10, "the first config answered") { server.requests.isNotEmpty() }
            Thread.sleep(500)
            assertTrue("no request while the config leaves them off", game.requests.isEmpty())

            // A new etag goes with the enabling config, so the forced update does not treat it as
            // the known config.
            server.config = config("{\"analytics\":{\"server_side_events\":{\"enabled\":1}}}")
            server.etag = "e2"
            runBlocking { Config.get().requestUpdate(true) }
            waitUntil(10, "the adjust event reached the SDK") {
                // The match needs both the token and the callback parameter.
                sdk?.trackedEvents.orEmpty().any { it.eventToken == "abc123" && it.callbackParameters["k"] == "v" }
            }
            // The activity is paused and stopped before the test waits for the ets event.
            activity.pause().stop()
            waitUntil(20, "the ets event reached the event server") {
                ets.events().any { it["name"].asString == "bonus_granted" && it.getAsJsonObject("params")["amount"].asString == "5" }
            }
            // Exactly one request reached the game server over the whole test.
            assertEquals(1, game.requests.size)
        }
        // The ets server is closed inside the game server's use block, after the config server has
        // closed.
        ets.close()
    }
}
