package com.lorrafen.unity

/** Unity's side of the bridge: Unity proxies this interface by name and hands it to UnityInit. */
interface JavaMessageHandler {
    fun onMessage(target: String, message: String)
}
