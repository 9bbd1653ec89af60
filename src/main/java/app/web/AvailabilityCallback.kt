/*
 * Network callback that, whenever a network becomes available or is lost, asks the system about
 * the active network again and publishes its type and connection status to the connection
 * manager's shared state flow.
 */
package app.web

import android.net.ConnectivityManager
import android.net.Network
import network.SessionInfo

internal class AvailabilityCallback(
    private val connectionManager: ConnectionManager
) : ConnectivityManager.NetworkCallback() {
    /**
     * The network passed in is ignored, so losing a secondary network can still leave the state
     * reported as connected.
     */
    override fun onAvailable(network: Network) {
        connectionManager.networkState.value = SessionInfo(
            connectionType = getConnectionType(connectionManager.connectivityManager),
            isNetworkAvailable = isConnected(connectionManager.connectivityManager)
        )
    }

    override fun onLost(network: Network) {
        connectionManager.networkState.value = SessionInfo(
            connectionType = getConnectionType(connectionManager.connectivityManager),
            isNetworkAvailable = isConnected(connectionManager.connectivityManager)
        )
    }
}
