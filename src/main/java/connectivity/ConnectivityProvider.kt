package connectivity

import app.web.ConnectionManager

/**
 * Gives the current network state of a [ConnectionManager] (app/db/FactoryTask.java kind 3).
 */
internal class ConnectivityProvider(private val connectionManager: ConnectionManager) {
    val networkState
        get() = connectionManager.networkState
}
