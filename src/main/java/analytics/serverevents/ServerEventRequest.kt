/*
 * Fetches the list of server events with one HTTP GET and parses the JSON body into a
 * ServerEventsResponse. The device's instance id and package name go out as headers. Any failure
 * inside the request block is logged and turned into an empty response instead of reaching the
 * caller.
 */
package analytics.serverevents

import logging.EventInfoLogs
import analytics.serverevents.dto.ServerEventsResponse
import app.deviceinfo.DeviceInfo
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import okhttp3.Request

internal class ServerEventRequest(
    private val client: OkHttpClient,
    private val deviceInfo: DeviceInfo
) {
    private val gson = Gson()

    /**
     * Runs the blocking OkHttp call on the IO dispatcher and returns either the parsed body or a
     * response holding an empty list.
     */
    suspend fun exec(): ServerEventsResponse {

        return withContext(Dispatchers.IO) {

            runCatching {

                // A null instanceId throws here, so no request is sent and control goes straight
                // to the empty fallback.
                val advertisingId = deviceInfo.instanceId
                    ?: throw RuntimeException("Can't load server events: advertisingId is null")

                val request = Request.Builder()
                    .url(System.getProperty(URL_PROPERTY, "https://api.example/events?revision=1")!!)
                    .addHeader("X-Easy-advertising-id", advertisingId)
                    .addHeader("X-Easy-bundle-id", deviceInfo.packageName)
                    .addHeader("X-Easy-platform", "android")
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .get()
                    .build()

                client.newCall(request).execute().use { response ->
                    val body = response.body?.string()

                    // A non-2xx status, a missing body or a blank body such as "   " all count as
                    // failure.
                    if (!response.isSuccessful || body == null || body.isBlank()) {
                        throw RuntimeException("Failed to load server events: Invalid response or empty body")
                    }

                    gson.fromJson(body, ServerEventsResponse::class.java)
                }
            }.getOrElse { error ->
                EventInfoLogs.e(error) { "LoadServerEvents error: ${error.message}" }

                ServerEventsResponse(emptyList())
            }
        }
    }

    companion object {
        /** System property that points the request at another server (a local one in tests). */
        const val URL_PROPERTY = "lorrafen.serverEvents.url"
    }
}
