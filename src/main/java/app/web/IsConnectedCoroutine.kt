/*
 * Returns the connection manager's current availability flag and logs a config-level message when
 * offline.
 */
package app.web

import webmodule.WebModule

internal class IsConnectedCoroutine(private val connectionManager: ConnectionManager) {

    fun run(): Boolean {
        return connectionManager.isNetworkAvailable.also {
            if (!it) WebModule.MODULE.config("No Internet connection")
        }
    }
}
