/*
 * Publishes network state from capability changes. A network counts as available only when it
 * offers internet and has been validated, and its transport label becomes the connection type.
 */
package app.web

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import network.SessionInfo

internal class CapabilitiesCallback(
    private val connectionManager: ConnectionManager
) : ConnectivityManager.NetworkCallback() {
    override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
        val internet = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        val validated = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // For example, Wi-Fi with internet but without validation gives type wifi with
        // availability false.
        val connected = internet && validated
        val connectionType = getTransportName(capabilities)
        connectionManager.networkState.value = SessionInfo(
            connectionType = connectionType,
            isNetworkAvailable = connected
        )
    }

    /**
     * Unlike AvailabilityCallback, a loss is reported as none and false without checking for
     * another active network.
     */
    override fun onLost(network: Network) {
        connectionManager.networkState.value = SessionInfo(
            connectionType = "none",
            isNetworkAvailable = false
        )
    }
}
