/*
 * Tests the Unity plug-in's entry points: module stream, version and features; the logs flag in
 * the UnityInit JSON, which sets the root logger level shared by the consent loggers; handler
 * registration through WrapperMessageSender; and the audio and status-bar calls that act on
 * UnityPlayer.currentActivity. forgetActivity clears that static after each test, so the next test
 * starts with no activity.
 */
package com.lorrafen.modules.unity

import android.app.Activity
import android.media.AudioManager
import android.os.Looper
import android.view.WindowInsets
import com.lorrafen.unity.JavaMessageHandler
import com.lorrafen.wrappers.WrapperMessageSender
import com.unity3d.player.UnityPlayer
import java.util.logging.Level
import log.ConsentLog
import logging.ConsentLogger
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UnityPluginTest {
    /**
     * Each message reaching this handler is stored as its target and message joined by a space.
     */
    private val received = mutableListOf<String>()
    private val handler = object : JavaMessageHandler {
        override fun onMessage(target: String, message: String) {
            received += "$target $message"
        }
    }

    @After
    fun forgetActivity() {
        UnityPlayer.currentActivity = null
    }

    @Test
    fun reportsModuleStreamVersionAndFeatures() {
        assertEquals("streamC", UnityPlugin.GetModuleStream())
        assertEquals("5.20.10", UnityPlugin.GetModuleVersion())
        // No features are reported, only an empty array.
        assertArrayEquals(arrayOf<String>(), UnityPlugin.GetFeatures())
    }

    @Test
    fun initSetsTheRootLogLevelFromLogs() {
        // Only true turns logging fully on; false, or an unreadable value such as a string, sets
        // the level to OFF.
        UnityPlugin.UnityInit("{\"logs\":true}", handler)
        assertEquals(Level.ALL, ConsentLogger.level)
        assertTrue(ConsentLogger.enabled && ConsentLog.enabled)
        UnityPlugin.UnityInit("{\"logs\":\"unreadable\"}", handler)
        assertEquals(Level.OFF, ConsentLogger.level)
        // the root's level switches every module's logger
        assertFalse(ConsentLogger.enabled || ConsentLog.enabled)
        UnityPlugin.UnityInit("{\"logs\":true}", handler)
        // a missing or null "logs" leaves the level as it is
        UnityPlugin.UnityInit("{}", handler)
        UnityPlugin.UnityInit("{\"logs\":null}", handler)
        assertEquals(Level.ALL, ConsentLogger.level)
        UnityPlugin.UnityInit("{\"logs\":false}", handler)
        assertEquals(Level.OFF, ConsentLogger.level)
    }

    @Test(expected = RuntimeException::class)
    fun initParamsMustBeAJsonObject() {
        // A JSON array in place of an object makes UnityInit throw a RuntimeException.
        UnityPlugin.UnityInit("[true]", handler)
    }

    @Test
    fun initRegistersTheHandlerThatUnityMessagesReach() {
        val first = mutableListOf<String>()
        UnityPlugin.UnityInit("{}", object : JavaMessageHandler {
            override fun onMessage(target: String, message: String) {
                first += target
            }
        })
        // The sender's handler object stays the same across inits; only the handler it forwards to
        // is replaced.
        val mainHandler = WrapperMessageSender.handler
        UnityPlugin.UnityInit("{}", handler)
        assertSame(mainHandler, WrapperMessageSender.handler)
        WrapperMessageSender.SendMessage("EConsent", "{\"consent\":true}")
        // SendMessage posts to the main looper, so nothing is delivered until the looper is idled.
        assertTrue(received.isEmpty())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("EConsent {\"consent\":true}"), received)
        // Once a later init replaced the first handler, the first one receives nothing.
        assertTrue(first.isEmpty())
    }

    @Test
    fun streamVolumeAndMuteOfTheUnityActivity() {
        // With no current activity, the volume getter answers -1 and the mute getter answers
        // false.
        assertEquals(-1, UnityPlugin.getStreamVolume(AudioManager.STREAM_MUSIC))
        assertFalse(UnityPlugin.isStreamMute(AudioManager.STREAM_MUSIC))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        UnityPlayer.currentActivity = activity
        val audio = activity.getSystemService(AudioManager::class.java)!!
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0)
        assertEquals(7, UnityPlugin.getStreamVolume(AudioManager.STREAM_MUSIC))
        // A mute applied through the activity's AudioManager is what isStreamMute reports.
        audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0)
        assertTrue(UnityPlugin.isStreamMute(AudioManager.STREAM_MUSIC))
    }

    @Test
    fun statusBarIsHiddenAndShownOnTheMainThread() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        UnityPlayer.currentActivity = activity
        val statusBars = { activity.window.decorView.rootWindowInsets.isVisible(WindowInsets.Type.statusBars()) }
        // The hide and show calls post their work to the main thread, so the looper is idled
        // before each check.
        UnityPlugin.HideStatusBar()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(statusBars())
        UnityPlugin.ShowStatusBar()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(statusBars())
    }
}
