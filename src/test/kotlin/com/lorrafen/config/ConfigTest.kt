/*
 * Tests how Config fetches and stores its data against ConfigServerStub. On first start it uses
 * and stores the bundled "config" asset without any request. A served config is stored with its
 * etag and used, a known etag leaves the stored config in place, and a server error keeps the
 * default. currentParams reads the current extended params through ExternalConfigMapper, and a
 * config request goes out only after startSession.
 */
package com.lorrafen.config

import app.adconfig.ConfigRequestException
import com.lorrafen.config.unity.ExternalConfigMapper
import config.Config
import config.server.ConfigServerStub
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConfigTest {
    /**
     * The SharedPreferences file where Config keeps the config, its etag and its version.
     */
    private val prefs get() = RuntimeEnvironment.getApplication()
        .getSharedPreferences("com.lorrafen.config.CONFIG_SETTINGS", 0)

    /**
     * first() takes the flow's current value and blocks until it is there.
     */
    private fun currentParams() = runBlocking { Config.get().requestConfig(ExternalConfigMapper(), true).first() }

    /**
     * The raw bundled asset, compared byte for byte with what is stored.
     */
    private fun bundledDefault() = RuntimeEnvironment.getApplication().assets.open("config").bufferedReader().readText()

    @Test
    fun firstStartUsesTheBundledDefault() = ConfigServerStub(served("{}"), "e1").use { server ->
        startApp(server)
        assertEquals("{\"layout\":\"phone\"}", currentParams())
        assertEquals(bundledDefault(), prefs.getString("config", null))
        // No request is made before a session starts.
        assertEquals(0, server.requests.size)
    }

    @Test
    fun servedConfigIsSavedWithItsEtagAndUsed() = ConfigServerStub(served("{\"difficulty\":\"hard\"}"), "e1").use { server ->
        startApp(server)
        startSession()
        // The served params replace the default only once the response has been handled.
        waitUntil { currentParams() == "{\"difficulty\":\"hard\"}" }
        assertEquals("e1", prefs.getString("config_etag", null))
        // The stored config is the served text as it was sent, still encrypted.
        assertEquals(server.config, prefs.getString("config", null))
        assertEquals(2, prefs.getInt("stored_config_version", 0))
        // Each request pairs the JSON body with the etag it sent; the first sends an empty etag
        // because none is stored.
        assertEquals("", server.requests[0].second)
        val metrics = RuntimeEnvironment.getApplication().resources.displayMetrics
        // screen_resolution is width x height in pixels, taken from the display metrics.
        assertEquals(
            "${metrics.widthPixels}x${metrics.heightPixels}",
            server.requests[0].first.getAsJsonObject("device")["screen_resolution"].asString
        )
    }

    @Test
    fun knownEtagGets304AndKeepsTheStoredConfig() = ConfigServerStub(served("{\"difficulty\":\"hard\"}"), "e1").use { server ->
        startApp(server)
        startSession()
        waitUntil { currentParams() == "{\"difficulty\":\"hard\"}" }

        // With the stored etag "e1", the server answers 304 and requestConfig returns false.
        assertFalse(runBlocking { Config.get().requestConfig(force = true, withRetry = false) })
        assertEquals("e1", server.requests.last().second)
        assertEquals("{\"difficulty\":\"hard\"}", currentParams())
    }

    @Test
    fun serverErrorKeepsTheDefaultConfig() = ConfigServerStub(served("{}"), "e1").use { server ->
        server.errorStatus = 500
        startApp(server)
        startSession()
        // Waits until the session's own request has reached the server.
        waitUntil { server.requests.isNotEmpty() }
        try {
            runBlocking { Config.get().requestConfig(force = true, withRetry = false) }
            fail("no error")
        } catch (e: ConfigRequestException) {
            // The exception carries the HTTP status.
            assertEquals(500, e.code)
        }
        // After the failures, both the stored config and the params are still the bundled default.
        assertEquals(bundledDefault(), prefs.getString("config", null))
        assertEquals("{\"layout\":\"phone\"}", currentParams())
    }
}
