/*
 * Helpers that label the current network's transport and decide whether it is usable. They read
 * capabilities on Android R and later and use NetworkInfo on older releases.
 */
package app.web

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build

fun getConnectionType(connectivityManager: ConnectivityManager): String {
    // Android R and later read capabilities; older releases fall back to the NetworkInfo type
    // name in lower case (wifi, mobile, ...), or none.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val network: Network? = connectivityManager.activeNetwork
        val capabilities: NetworkCapabilities? = connectivityManager.getNetworkCapabilities(network)
        // Null capabilities map to none.
        getTransportName(capabilities)
    } else {
        connectivityManager.activeNetworkInfo?.typeName?.lowercase() ?: "none"
    }
}

/**
 * Transports are checked in a fixed order, so a network with both Wi-Fi and cellular reads as
 * wifi. VPN, Wi-Fi Aware and LoWPAN are all labelled other.
 */
fun getTransportName(capabilities: NetworkCapabilities?): String {
    val transport: String? = when {
        capabilities == null -> null
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "mobile"
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> "bluetooth"
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> "other"
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE) -> "other"
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN) -> "other"
        else -> null
    }
    // A VPN transport adds _vpn to the chosen label: Wi-Fi plus VPN gives wifi_vpn, and VPN alone
    // gives other_vpn.
    return if (transport == null) {
        "none"
    } else if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
        "${transport}_vpn"
    } else {
        transport
    }
}


/**
 * On R and later a network counts only with both internet and validated capabilities, as in
 * CapabilitiesCallback. Earlier releases use NetworkInfo and return false when there is no active
 * network.
 */
fun isConnected(connectivityManager: ConnectivityManager): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val network: Network? = connectivityManager.activeNetwork
        val capabilities: NetworkCapabilities? = connectivityManager.getNetworkCapabilities(network)
        capabilities != null && capabilities.hasCapability(
            NetworkCapabilities.NET_CAPABILITY_INTERNET
        ) && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    } else {
        @Suppress("DEPRECATION")
        connectivityManager.activeNetworkInfo?.isConnected ?: false
    }
}
