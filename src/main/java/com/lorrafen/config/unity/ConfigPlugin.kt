/*
 * Bridges config to Unity: ConfigInit starts two coroutines on the Unity thread dispatcher, one
 * signalling each config change and one forwarding the mapped config JSON. Each stream posts
 * through the wrapper handler, and it logs and stops at its first error without affecting the
 * other.
 */
package com.lorrafen.config.unity

import app.analytics.coroutines.CoroutineScopes as AppScopes
import config.Config
import config.ConfigSource
import com.lorrafen.wrappers.WrapperMessageSender as UnityBridge
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import log.ConfigLog as LogHolder
import org.json.JSONObject
import unitybridge.UnityThread
import java.util.logging.Level

object ConfigPlugin {
    private val settings: ConfigSource = Config.get()

    @JvmStatic
    fun ConfigInit() {
        AppScopes.scope.launch(UnityThread.dispatcher) {
            runCatching {
                settings.configFlow()
                    .collect {
                        // The payload is always an empty JSON object, because the event only
                        // signals that the config changed.
                        val message = JSONObject(HashMap<String, String>()).toString()
                        // If no handler is set, the message is dropped.
                        UnityBridge.handler?.post {
                            UnityBridge.sendToUnity("EConfigUpdated", message)
                        }
                    }
            }.onFailure { error ->
                val log = LogHolder.log
                if (log.enabled) {
                    log.logger.log(Level.SEVERE, "Error received in stream EConfigUpdated", error)
                }
            }
        }
        AppScopes.scope.launch(UnityThread.dispatcher) {
            runCatching {
                // distinctUntilChanged skips a string equal to the previous one, and the string is
                // nested as a value, as in {"config":"{}"}, so Unity must parse it again.
                settings.requestConfig(ExternalConfigMapper(), true).distinctUntilChanged()
                    .collect {
                        val params = HashMap<String, String>()
                        params["config"] = it
                        val message = JSONObject(params).toString()
                        UnityBridge.handler?.post {
                            UnityBridge.sendToUnity("EConfigReceived", message)
                        }
                    }
            }.onFailure { error ->
                val log = LogHolder.log
                if (log.enabled) {
                    log.logger.log(Level.SEVERE, "Error received in stream EConfigReceived", error)
                }
            }
        }
    }
}
