/*
 * Offers static methods for Unity to call as Java methods. UnityInit sets the logger level and
 * installs the message handler. The other methods report a fixed stream, version and empty feature
 * list, query audio streams, or toggle the status bar. Each method that needs the foreground
 * activity reads UnityPlayer.currentActivity and falls back to a neutral result when that lookup
 * fails. Status bar changes run as coroutines on the imported app scope, so they may apply after
 * the call returns.
 */
package com.lorrafen.modules.unity

import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.view.WindowInsets
import android.view.WindowManager
import app.analytics.coroutines.CoroutineScopes.mainScope as AppCoroutineScope
import com.lorrafen.unity.JavaMessageHandler
import com.lorrafen.wrappers.WrapperMessageSender
import com.unity3d.player.UnityPlayer
import java.util.logging.Level
import kotlinx.coroutines.launch
import logging.ConsentLogger
import navigation.TypedValue2
import org.json.JSONException
import org.json.JSONObject

@SuppressWarnings("unused")
object UnityPlugin {
    @JvmStatic
    fun GetModuleStream(): String {
        return "streamC"
    }

    @JvmStatic
    fun GetModuleVersion(): String {
        return "5.20.10"
    }

    @JvmStatic
    fun GetFeatures(): Array<String> {
        return arrayOf()
    }

    @SuppressWarnings("unused", "UNUSED_PARAMETER")
    @JvmStatic
    fun UnityInit(params: String, handler: JavaMessageHandler) {
        // The cast throws ClassCastException when params parse to something other than a JSON
        // object, for example a JSON array.
        val json = TypedValue2.parseJson(params, "couldn't parse init params").value as JSONObject

        // A missing or JSON-null "logs" key leaves the logger level unchanged; true gives
        // Level.ALL and false gives Level.OFF.
        if (json.has("logs") && !json.isNull("logs")) {
            // An unreadable "logs" value turns logging off
            ConsentLogger.instance.level = if (
                try {
                    json.getBoolean("logs")
                } catch (e: JSONException) {
                    json.toString()
                    false
                }
            ) {
                Level.ALL
            } else {
                Level.OFF
            }
        }

        // Each init call replaces the message handler. Handler() binds to the calling thread's
        // Looper, so the first UnityInit must run on a thread that has one. Later calls keep that
        // handler.
        WrapperMessageSender.Initialize(handler)
    }

    @JvmStatic
    fun getStreamVolume(streamType: Int): Int {
        // Catching Error as well as Exception turns any failed activity lookup, including a
        // linkage error, into null.
        val activity = try {
            UnityPlayer.currentActivity
        } catch (e: Error) {
            null
        } catch (e: Exception) {
            null
        }

        // Returns -1 when there is no activity or AudioManager. Real volume indexes start at 0, so
        // callers can tell this case apart.
        return (activity?.getSystemService(Context.AUDIO_SERVICE) as AudioManager?)?.getStreamVolume(streamType) ?: -1
    }

    @JvmStatic
    fun isStreamMute(streamType: Int): Boolean {
        val activity = try {
            UnityPlayer.currentActivity
        } catch (e: Error) {
            null
        } catch (e: Exception) {
            null
        }

        // Returns false, meaning not muted, when the activity or AudioManager is unavailable.
        return (activity?.getSystemService(Context.AUDIO_SERVICE) as AudioManager?)?.isStreamMute(streamType) ?: false
    }

    @JvmStatic
    fun HideStatusBar() {
        AppCoroutineScope.launch {
            val activity = try {
                UnityPlayer.currentActivity
            } catch (e: Error) {
                null
            } catch (e: Exception) {
                null
            } ?: return@launch

            // API 30 and later hide the bar through the insets controller, which may be null;
            // older versions set the fullscreen flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                activity.window.insetsController?.hide(WindowInsets.Type.statusBars())
            } else {
                @Suppress("DEPRECATION")
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
    }

    @JvmStatic
    fun ShowStatusBar() {
        AppCoroutineScope.launch {
            val activity = try {
                UnityPlayer.currentActivity
            } catch (e: Error) {
                null
            } catch (e: Exception) {
                null
            } ?: return@launch

            // This reverses HideStatusBar: API 30 and later show the status bars, and older
            // versions clear the fullscreen flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                activity.window.insetsController?.show(WindowInsets.Type.statusBars())
            } else {
                @Suppress("DEPRECATION")
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
    }
}
