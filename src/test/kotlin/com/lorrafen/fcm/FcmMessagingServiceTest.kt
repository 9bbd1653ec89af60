/*
 * Checks that a token handed to the messaging service's onNewToken is both written to the FCM
 * settings preferences and published on the token flow of the shared Fcm holder. The app is
 * started against a config stub that serves an empty JSON object.
 */
package com.lorrafen.fcm

import com.lorrafen.config.served
import com.lorrafen.config.startApp
import com.lorrafen.config.waitUntil
import config.server.ConfigServerStub
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FcmMessagingServiceTest {
    @Test
    fun aRefreshedTokenIsStoredAndPublished() = ConfigServerStub(served("{}"), "e1").use { server ->
        startApp(server)
        Robolectric.buildService(FcmMessagingService::class.java).create().get().onNewToken("token-2")

        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.lorrafen.fcm.FCM_SETTINGS", 0)
        // The preference is polled until it matches rather than read once, since the write may
        // land after onNewToken returns.
        waitUntil { prefs.getString("fcm_token", null) == "token-2" }
        assertEquals("token-2", runBlocking { Fcm.holder.get().tokenFlow.first() })
    }
}
