/*
 * Checks that ConfigInit sends Unity the current config at once. After a session starts and the
 * served config arrives, it also sends an EConfigUpdated and a second EConfigReceived. The
 * JavaMessageHandler passed to UnityInit records each message as "target message".
 */
package com.lorrafen.config

import com.lorrafen.config.unity.ConfigPlugin
import com.lorrafen.modules.unity.UnityPlugin
import com.lorrafen.unity.JavaMessageHandler
import config.server.ConfigServerStub
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigPluginTest {
    @Test
    fun configInitStreamsTheDefaultConfigThenTheServedOne() = ConfigServerStub(served("{\"difficulty\":\"hard\"}"), "e1").use { server ->
        startApp(server)
        val received = Collections.synchronizedList(mutableListOf<String>())
        UnityPlugin.UnityInit("{}", object : JavaMessageHandler {
            override fun onMessage(target: String, message: String) {
                received += "$target $message"
            }
        })
        ConfigPlugin.ConfigInit()
        // Before any session there is exactly one message, the bundled default.
        waitUntil { received.size == 1 }
        startSession()
        // The session's config request leads to two more messages.
        waitUntil { received.size == 3 }

        // The first message wraps the default's JSON as an escaped string under "config".
        assertEquals("EConfigReceived {\"config\":\"{\\\"layout\\\":\\\"phone\\\"}\"}", received[0])
        // The two later messages are compared as a set, so their order is not checked.
        assertEquals(
            setOf("EConfigUpdated {}", "EConfigReceived {\"config\":\"{\\\"difficulty\\\":\\\"hard\\\"}\"}"),
            received.drop(1).toSet()
        )
    }
}
