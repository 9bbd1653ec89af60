/*
 * Checks that the lifecycle plug-in streams the app, session and session_ns states to the handler
 * given to UnityInit, and that the ids in those messages match the plug-in's session getters. Each
 * message is stored as a target and parsed JSON pair. Every state change is awaited with
 * waitUntil, since the trackers report from background threads.
 */
package com.lorrafen.lifecycle

import android.app.Activity
import com.lorrafen.lifecycle.unity.LifecyclePlugin
import com.lorrafen.modules.unity.UnityPlugin
import com.lorrafen.unity.JavaMessageHandler
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** LifecyclePlugin: session ids, and the app, session and session_ns states streamed to Unity. */
@RunWith(RobolectricTestRunner::class)
class LifecyclePluginTest {
    /**
     * A copy-on-write list, because the handler may append from another thread while the test is
     * reading.
     */
    private val received = CopyOnWriteArrayList<Pair<String, JSONObject>>()

    /**
     * Returns the body of the latest message sent to target, or null if none has arrived yet.
     */
    private fun last(target: String) = received.lastOrNull { it.first == target }?.second

    @Test
    fun streamsAppSessionAndSessionNsStatesAsAnActivityComesAndGoes() {
        startApp()
        UnityPlugin.UnityInit("{}", object : JavaMessageHandler {
            override fun onMessage(target: String, message: String) {
                received += target to JSONObject(message)
            }
        })
        LifecyclePlugin.LifecycleInit()
        // the session streams start with the current states
        waitUntil { last("ELSessionStateChanged") != null && last("ELSessionNsStateChanged") != null }
        // With no activity started yet, the session stream opens in the stopped state.
        assertEquals("stopped", last("ELSessionStateChanged")!!.getString("state"))

        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        waitUntil { last("ELSessionStateChanged")!!.getString("state") == "started" }
        assertEquals("foreground", last("ELApplicationStateChanged")!!.getString("state"))
        assertEquals(LifecyclePlugin.GetCurrentSessionId(), last("ELSessionStateChanged")!!.getInt("id"))
        waitUntil { last("ELSessionNsStateChanged")!!.getString("state") == "started" }
        assertEquals(LifecyclePlugin.GetCurrentSessionNs(), last("ELSessionNsStateChanged")!!.getInt("id"))

        // Pausing and stopping the only activity moves the app to background and moves both
        // session streams to may_stop.
        activity.pause().stop()
        waitUntil { last("ELSessionStateChanged")!!.getString("state") == "may_stop" }
        assertEquals("background", last("ELApplicationStateChanged")!!.getString("state"))
        waitUntil { last("ELSessionNsStateChanged")!!.getString("state") == "may_stop" }
    }
}
