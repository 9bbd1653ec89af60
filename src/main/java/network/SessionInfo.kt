package network

/**
 * A connectivity snapshot: the transport name (wifi, mobile, ..., none) and whether the network
 * has internet.
 */
data class SessionInfo(
    val connectionType: String,
    val isNetworkAvailable: Boolean
) {
    val isConnected: Boolean get() = isNetworkAvailable
}
