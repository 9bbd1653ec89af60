/*
 * Exposes lifecycle and session state from the shared tracker to Unity. Two static getters return
 * current session ids on demand. LifecycleInit starts three flow collectors that map app state,
 * session state and session-ns state to lowercase strings and post each one to Unity as a JSON
 * message. The collectors run in the background scope combined with the Unity thread context. Each
 * call to LifecycleInit launches another set of collectors, so calling it twice posts every event
 * twice.
 */
package com.lorrafen.lifecycle.unity

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.plus
import core.AppStates
import core.Core as Lifecycle
import core.Core as LifecycleTracker
import org.json.JSONObject
import app.analytics.coroutines.CoroutineScopes
import app.session.Constants
import logging.Logger2
import valrivik.SessionState
import com.lorrafen.wrappers.WrapperMessageSender as UnityBridge
import unitybridge.UnityThread as UnityCoroutines
import messaging.UnityMessage
import java.util.logging.Level

object LifecyclePlugin {

    @JvmField
    val tracker: LifecycleTracker = Lifecycle.instance.tracker

    @JvmStatic
    fun GetCurrentSessionId(): Int {
        // @JvmStatic on these methods makes them static on the class, so callers need no INSTANCE
        // reference.
        return this.tracker.sessionProvider.session.id
    }

    @JvmStatic
    fun GetCurrentSessionNs(): Int {
        return this.tracker.sessionNsTracker.session.id
    }

    @JvmStatic
    fun LifecycleInit() {

        // In a combined context, elements of the right-hand context replace elements of the
        // background scope that share the same key.
        val unityScope = CoroutineScopes.backgroundScope + UnityCoroutines.context

        // Only BACKGROUND maps to "background", and every other state is sent as "foreground",
        // giving JSON such as {"state":"foreground"}.
        this.tracker
            .appStates()
            .asFlow(false)
            .map { state -> if (state == AppStates.BACKGROUND) "background" else "foreground" }
            .onEach { state -> UnityBridge.handler?.post(UnityMessage(0, "ELApplicationStateChanged", JSONObject(hashMapOf("state" to state)).toString())) }
            .catch { e ->
                val log = Logger2.log
                // The onEach step sits upstream of catch, so a failed post is also caught here,
                // but after catch the flow completes and this stream posts no further events.
                val level = Level.SEVERE
                if (log.enabled) {
                    log.logger.log(level, "Error received in stream ELApplicationStateChanged", e)
                }
            }
            .launchIn(unityScope)

        // sessionStateFlow is only a trigger; its value is discarded and the current session is
        // re-read on each emission.
        this.tracker
            .sessionProvider
            .sessionStateFlow
            .map { this.tracker.sessionProvider.session }
            .onEach { session ->
                val state = when (session.state) {
                    // Any state value other than these four is sent as "UNKNOWN".
                    Constants.SESSION_STATE_STARTED -> "started"
                    Constants.SESSION_STATE_MAY_STOP -> "may_stop"
                    Constants.SESSION_STATE_MERGED -> "merged"
                    Constants.SESSION_STATE_STOPPED -> "stopped"
                    else -> "UNKNOWN"
                }
                // For example, session 3 in the started state is sent as
                // {"id":3,"state":"started"}. If the handler is null, the event is dropped.
                UnityBridge.handler?.post(UnityMessage(0, "ELSessionStateChanged", JSONObject(hashMapOf("id" to session.id, "state" to state)).toString()))
            }
            .catch { e ->
                val log = Logger2.log
                val level = Level.SEVERE
                if (log.enabled) {
                    log.logger.log(level, "Error received in stream ELSessionStateChanged", e)
                }
            }
            .launchIn(unityScope)

        this.tracker
            .sessionNsTracker
            .sessionFlow
            .onEach { session ->
                val state = when (session.state) {
                    // This when has no else branch, so it must cover every SessionState value, and
                    // a new value will not compile until it is mapped here.
                    SessionState.STARTED -> "started"
                    SessionState.MAY_STOP -> "may_stop"
                    SessionState.MERGED -> "merged"
                    SessionState.STOPPED -> "stopped"
                }
                // Same message shape as ELSessionStateChanged, but the id comes from
                // sessionNsTracker.
                UnityBridge.handler?.post(UnityMessage(0, "ELSessionNsStateChanged", JSONObject(hashMapOf("id" to session.id, "state" to state)).toString()))
            }
            .catch { e ->
                val log = Logger2.log
                val level = Level.SEVERE
                if (log.enabled) {
                    log.logger.log(level, "Error received in stream ELSessionNsStateChanged", e)
                }
            }
            .launchIn(unityScope)
    }

}
