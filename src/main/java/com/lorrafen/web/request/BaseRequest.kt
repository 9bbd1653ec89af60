/*
 * Builds OkHttp GET and POST requests aimed at one fixed URL. Both default to
 * CacheControl.FORCE_NETWORK, which skips any cached response, and @JvmOverloads gives Java
 * callers overloads without the cacheControl argument.
 */
package com.lorrafen.web.request

import androidx.annotation.Keep
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

@Keep
open class BaseRequest(
    val client: OkHttpClient,
    val url: String
) {
    @JvmOverloads
    fun createGetRequest(cacheControl: CacheControl = CacheControl.FORCE_NETWORK): Request =
        Request.Builder()
            .url(url)
            .cacheControl(cacheControl)
            .get()
            .build()

    @JvmOverloads
    fun createPostRequest(requestBody: RequestBody, cacheControl: CacheControl = CacheControl.FORCE_NETWORK): Request =
        Request.Builder()
            .url(url)
            .cacheControl(cacheControl)
            .post(requestBody)
            .build()
}
