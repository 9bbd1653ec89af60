/*
 * Runs the request first, then stores the identity header from backend responses. It reads and
 * writes the same Identification instance that EuidRequestInterceptor reads from.
 */
package app.web

import identification.Identification
import identification.Identifier
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Intercepts the response and stores its `x-easy-euid` header when it comes from the backend host.
 */
internal class EuidResponseInterceptor : Interceptor {

    private val euidStorage: Identifier = Identification.getInstance()

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // The host comes from the request this response answers.
        val host: String = response.request.url.host
        if (host.endsWith("vendor.example", false)) {
            val euid = response.header("x-easy-euid")
            // Any value that is present is stored, even an empty one. An absent header keeps the
            // stored identity.
            if (euid != null) {
                euidStorage.setIdentity(euid)
            }
        }
        return response
    }
}
