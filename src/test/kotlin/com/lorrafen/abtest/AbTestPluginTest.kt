/*
 * Robolectric tests of the a/b test flow from end to end. A stubbed config server serves an
 * encrypted config, and the app starts with a fresh AbTestManager. The tests then check the groups
 * through the Unity plug-in and the manager, the JSON saved in prefs, and the events that are
 * sent.
 */
package com.lorrafen.abtest

import abtest.AbTestManager
import analytics2.Analytics
import android.os.Looper
import app.util.AndroidUtils
import com.lorrafen.abtest.unity.AbTestPlugin
import com.lorrafen.config.startApp
import com.lorrafen.config.startSession
import com.lorrafen.config.waitUntil
import com.lorrafen.modules.unity.UnityPlugin
import com.lorrafen.unity.JavaMessageHandler
import common.SingletonHolder
import config.server.ConfigServerStub
import events.AnalyticsEvent
import events.EventInfo
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AbTestPluginTest {
    /**
     * Encrypts the config JSON with a fixed 16-byte key before the stub serves it.
     */
    private fun config(json: String) = AndroidUtils.encrypt(json, ByteArray(16) { it.toByte() })

    /**
     * Reads the raw JSON that GroupsStorage saves, from the same prefs file and key.
     */
    private val storedGroups
        get() = RuntimeEnvironment.getApplication()
            .getSharedPreferences("com.lorrafen.abtest.AB_TEST_SETTINGS", 0).getString("current_ab_groups", null)

    /** Starts the app with a new AbTestManager: Robolectric keeps the old one between tests. */
    private fun start(server: ConfigServerStub) {
        // Clears the holder's private created field by reflection, so startApp builds a new
        // manager.
        SingletonHolder::class.java.getDeclaredField("created").apply { isAccessible = true }.set(AbTestManager, null)
        startApp(server)
    }

    @Test
    fun firstAppliedGroupWinsAndEveryChangeReachesUnity() = ConfigServerStub(config("{}"), "e1").use { server ->
        start(server)
        // A synchronized list, so the message handler and the polling waitUntil can share it.
        val received = Collections.synchronizedList(mutableListOf<String>())
        UnityPlugin.UnityInit("{}", object : JavaMessageHandler {
            override fun onMessage(target: String, message: String) {
                received += "$target $message"
            }
        })
        AbTestPlugin.AbTestInit()
        AbTestPlugin.ApplyAbGroup("level_test", "A")
        // The second apply for the same test is ignored, so the first group, A, is kept.
        AbTestPlugin.ApplyAbGroup("level_test", "B")
        // Idling the main looper runs the posted work before the assertions.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("A", AbTestPlugin.GetAbTestGroup("level_test"))
        // An unknown test reads as an empty string, not null.
        assertEquals("", AbTestPlugin.GetAbTestGroup("no_test"))
        // Unity is expected to receive EABTestUpdated with the current groups as JSON.
        waitUntil { received.lastOrNull() == "EABTestUpdated {\"level_test\":\"A\"}" }
    }

    @Test
    fun groupsOfTheServedConfigReplaceTheAppliedOnesAndTheirEventsGoToTheirServiceOnceTheSessionRuns() = ConfigServerStub(
        config("{\"ab_groups\":[{\"name\":\"shop_test\",\"group\":\"C\",\"events\":[{\"name\":\"ab_shop\",\"service\":\"ets\"}]}]}"), "e1"
    ).use { server ->
        start(server)
        val manager = AbTestManager.getInstance()
        val sent = Collections.synchronizedList(mutableListOf<AnalyticsEvent>())
        Analytics.get().registerConsumer { if (it.name == "ab_shop") sent += it }
        // The locally applied A is expected to be replaced by the served C once the session runs.
        manager.applyGroup("shop_test", "A")
        startSession()
        waitUntil { manager.getGroup("shop_test") == "C" && sent.isNotEmpty() }
        // Only the served group remains in storage.
        assertEquals("{\"shop_test\":\"C\"}", storedGroups)
        // The event is routed only to the service named in the served config.
        assertEquals(listOf("ets"), (sent.single() as EventInfo).services().toList())
    }
}
