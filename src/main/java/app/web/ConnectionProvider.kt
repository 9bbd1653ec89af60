/*
 * Gives request code the network status and the shared HTTP client.
 */
package app.web

import okhttp3.OkHttpClient

interface ConnectionProvider {

    val isNetworkAvailable: Boolean

    val okHttpClient: OkHttpClient
}
