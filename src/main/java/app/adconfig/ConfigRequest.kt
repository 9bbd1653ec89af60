/*
 * Builds a JSON POST describing A/B groups, app and attribution data, device hardware, external
 * ids and system settings, then sends it with OkHttp and maps the reply to an HttpResult. exec is
 * the entry point: on the IO dispatcher it calls createRequest, enqueues the call and suspends
 * until the response arrives. Freshness relies on the x-easy-etag header: a stored tag goes out
 * with the request, and a 304 reply becomes NotModified.
 */
package app.adconfig

import android.app.ActivityManager
import app.deviceinfo.ParamsHolder
import app.http.HttpResult
import app.util.AndroidUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.CacheControl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

/**
 * eTag is sent only when not blank, and sandboxId only when neither null nor blank.
 */
internal class ConfigRequest(
    private val url: String,
    private val easyAppId: String,
    private val eTag: String,
    private val sandboxId: String?,
    private val paramsHolder: ParamsHolder,
) {

    /**
     * Dispatcher on which exec builds the request and waits for the response.
     */
    internal val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    private suspend fun createRequest(): Request {
        val requestBuilder = Request.Builder()
            .url(url)
            .header("x-easy-eaid", easyAppId)
            .cacheControl(CacheControl.FORCE_NETWORK)

        val requestJson = JSONObject().apply {
            val abGroups = JSONArray()
            // With no appConfig or no groups, "ab" is still sent, as an empty array.
            paramsHolder.appConfig?.groups?.forEach {
                abGroups.put(
                    JSONObject().apply {
                        put("name", it.key)
                        put("group", it.value)
                    },
                )
            }
            put("ab", abGroups)

            val deviceInfo = paramsHolder.deviceInfo
            val attributionRepository = paramsHolder.attributionProvider.repository
            val session = deviceInfo.sessionTracker.session
            val newSession = deviceInfo.newSessionTracker.session

            put("app", JSONObject().apply {
                put("app_version", deviceInfo.appVersion)
                put("app_version_code", deviceInfo.appVersionCode)
                put("module_version", deviceInfo.sdkVersion)
                put("module_type", deviceInfo.sdkFlavor)
                put("bundle_id", deviceInfo.packageName)
                put("installer", deviceInfo.installer)
                put("s_cnt", session.id)
                put("s_ver_cnt", session.vid)
                put("session_ns", newSession.id)
                // Each attribution value is added only when present; absent keys are left out
                // rather than sent as null.
                attributionRepository.by().get()?.let { put("by", it) }
                attributionRepository.byCampaign().get()?.let { put("by_ca", it) }
                attributionRepository.byCost().get()?.let {
                    // NaN and infinite costs are skipped because org.json rejects non-finite
                    // numbers.
                    if (!it.isInfinite() && !it.isNaN()) {
                        put("by_c", it)
                    }
                }
                attributionRepository.byNetwork().get()?.let { put("by_n", it) }
                attributionRepository.byCampaignNetwork().get()?.let { put("by_ca_n", it) }
                attributionRepository.byCostNetwork().get()?.let {
                    if (!it.isInfinite() && !it.isNaN()) {
                        put("by_c_n", it)
                    }
                }
                // Extra params are written last, so a key equal to a fixed one, for example
                // app_version, replaces the earlier value.
                paramsHolder.params?.forEach { put(it.key, it.value) }

            })

            put("device", JSONObject().apply {
                put("brand", deviceInfo.brand)
                put("codename", deviceInfo.device)
                put("manufacturer", deviceInfo.manufacturer)
                put("model", deviceInfo.model)
                put("density", deviceInfo.density)
                put("platform", deviceInfo.platform)
                put("type", deviceInfo.deviceType)
                put("screen_resolution", deviceInfo.screenResolution)

                val activityManager = AndroidUtils.getActivityManager(deviceInfo.context)
                val memoryInfo = ActivityManager.MemoryInfo()
                activityManager.getMemoryInfo(memoryInfo)
                // Bytes are divided by 1,000,000, giving decimal megabytes; 3,500,000,000 bytes is
                // sent as 3500.
                put("ram_available", memoryInfo.availMem / 1_000_000L)
                put("ram_total", memoryInfo.totalMem / 1_000_000L)
                // Booleans are encoded as 1 or 0, here and for limited_ad_tracking.
                put("ram_is_low", if (memoryInfo.lowMemory) 1 else 0)
            })

            put("external_ids", JSONObject().apply {
                put("adid", deviceInfo.adjustId)
                put("advertising_id", deviceInfo.instanceId)
                put("installation_id", deviceInfo.firebaseId)
            })

            put("sys", JSONObject().apply {
                put("limited_ad_tracking", if (deviceInfo.limitAdTracking) 1 else 0)
                // Comma-separated language tags in preference order, such as "en-US,fr-FR".
                put("locales", deviceInfo.context.resources.configuration.locales.toLanguageTags())
                put("os_version", deviceInfo.osVersion)
                put("utc_offset", deviceInfo.timeZoneOffset.toString())
            })
        }
        val body = requestJson.toString().toRequestBody("application/json".toMediaType())
        requestBuilder.post(body)
        // Without a stored tag, no etag header is sent, so a 304 reply is not expected.
        if (eTag.isNotBlank()) {
            requestBuilder.header("x-easy-etag", eTag)
        }
        if (!sandboxId.isNullOrBlank()) {
            requestBuilder.header("x-easy-sandbox-id", sandboxId)
        }
        return requestBuilder.build()
    }

    /**
     * Cancelling the calling coroutine cancels the underlying OkHttp call; the response is always
     * closed by use.
     */
    suspend fun exec(
        client: OkHttpClient,
    ): HttpResult<FetchResult> = withContext(ioDispatcher) {
        val call = client.newCall(createRequest())
        val response = suspendCancellableCoroutine<Response> {
            // cancel the call if the coroutine is cancelled
            it.invokeOnCancellation { call.cancel() }
            // The result reaches the suspended coroutine through ContinuationCallback, which wraps
            // this continuation.
            call.enqueue(ContinuationCallback(it))
        }
        response.use {
            // A 2xx reply with a body gives the body text and the returned etag, or "" when that
            // header is absent. A 304 is not 2xx, so it reaches the next branch. Any other code,
            // for example 500, becomes HttpError(500).
            if (it.isSuccessful && it.body != null) {
                HttpResult.Success(
                    FetchResult.Success(it.body!!.string(), it.header("x-easy-etag").orEmpty()),
                )
            } else if (it.code == 304) {
                HttpResult.Success(FetchResult.NotModified)
            } else {
                HttpResult.HttpError(it.code)
            }
        }
    }

}
