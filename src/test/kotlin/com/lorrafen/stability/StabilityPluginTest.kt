/*
 * Checks two Stability plug-in paths: the free-space answer for the data partition, and the
 * Crashlytics logs flag taken from the encrypted config that the stub serves.
 */
package com.lorrafen.stability

import android.os.Environment
import app.analytics2.Stability
import app.util.AndroidUtils
import com.lorrafen.config.startApp
import com.lorrafen.config.startSession
import com.lorrafen.config.waitUntil
import com.lorrafen.stability.unity.StabilityPlugin
import config.server.ConfigServerStub
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
class StabilityPluginTest {
    /**
     * Served configs go through AndroidUtils.encrypt with a fixed 16-byte key built from the byte
     * indices.
     */
    private fun config(json: String) = AndroidUtils.encrypt(json, ByteArray(16) { it.toByte() })

    @Test
    fun answersTheFreeBytesOfTheDataPartitionAndAppliesTheLogsFlag() = ConfigServerStub(
        config("{\"stability\":{\"crashlytics\":{\"analytics_logs_enabled\":1}}}"), "e1"
    ).use { server ->
        startApp(server)
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 300, 200)
        // The answer is the third registered count times 4096: 200 available blocks give 819 200
        // bytes.
        assertEquals(200L * 4096, StabilityPlugin.GetAvailableDiskMemoryBytes())

        val stability = Stability.holder.get()
        assertEquals(false, stability.analytics.logsConfig.isEnabled)
        // The flag from the config stays off until a session starts, then turns on.
        startSession()
        waitUntil { stability.analytics.logsConfig.isEnabled }
    }
}
