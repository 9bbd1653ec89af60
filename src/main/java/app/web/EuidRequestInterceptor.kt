/*
 * OkHttp interceptor that attaches the stored identity as the x-easy-euid header to requests bound
 * for the backend host and leaves all other requests unchanged.
 */
package app.web

import identification.Identification
import identification.Identifier
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class EuidRequestInterceptor : Interceptor {

    private val euidStorage: Identifier = Identification.getInstance()

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request: Request = chain.request()
        val host: String = request.url.host
        // The host is matched by case-sensitive suffix, so subdomains match too.
        if (host.endsWith("vendor.example", false)) {
            val builder = request.newBuilder()
            val euid = euidStorage.getIdentity()
            // A null or empty identity adds no header, though the request is still rebuilt.
            if (euid != null && euid.isNotEmpty()) {
                builder.header("x-easy-euid", euid)
            }
            request = builder.build()
        }
        return chain.proceed(request)
    }
}
