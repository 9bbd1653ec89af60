package app.web

import android.content.Context
import okhttp3.OkHttpClient

/**
 * Builds the shared OkHttp client: every request carries the user agent, and requests to the
 * backend host carry the EUID and store the one the backend answers with.
 */
internal class OkHttpClientInitializer(
    private val context: Context,
    private val connectionProvider: ConnectionProvider
) : () -> OkHttpClient {
    override fun invoke(): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(UserAgentInterceptor(context))
        .addInterceptor(EuidRequestInterceptor())
        .addInterceptor(EuidResponseInterceptor())
        .build()
}
