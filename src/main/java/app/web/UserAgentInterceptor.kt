/*
 * Interceptor that stamps every request with a fixed User-Agent built from the package name and
 * version name.
 */
package app.web

import android.content.Context
import app.util.versionName
import java.io.IOException
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Response

internal class UserAgentInterceptor(context: Context) : Interceptor {

    /**
     * Built once with Locale.US. For example, package a.b at version 1.0 gives a.b/android/1.0.
     */
    private val userAgent: String = "%s/android/%s".format(
        Locale.US,
        context.packageName,
        context.versionName
    )

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // header replaces any User-Agent already set on the request.
        return chain.proceed(
            request.newBuilder()
                    .header("User-Agent", userAgent)
                    .build()
        )
    }
}
