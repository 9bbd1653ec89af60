/*
 * Builds a JSON body for each event kind, posts it with the connection manager's OkHttp client on
 * the IO dispatcher, and maps the answer to a SendResult. A single event goes under "event" and a
 * batch under "events", each beside adid and app_id. Every event is written as name, timestamp and
 * params.
 */
package web

import android.os.Bundle
import app.web.ConnectionManager
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import ets.EtsEvent
import ets.RequestSender
import events.AnalyticsEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import modifiers.BundleSerializer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import status.SendResult

/**
 * Posts single events to `<url>/event` and batches to `<url>/events`; any 2xx answer is OK.
 * The server is set by the system property "ets.url".
 */
internal class EtsWebClient(private val appId: String, private val connectionManager: ConnectionManager) : RequestSender {

    /**
     * registerTypeHierarchyAdapter also covers Bundle subclasses, and toJson relies on it for
     * event params.
     */
    private val gson = GsonBuilder().registerTypeHierarchyAdapter(Bundle::class.java, BundleSerializer()).create()

    override suspend fun sendRequest(etsEvent: EtsEvent): SendResult {
        val (path, body) = when (etsEvent) {
            is EtsEvent.SingleEvent -> "event" to request(etsEvent.adid, etsEvent.appId).apply { add("event", toJson(etsEvent.event)) }
            is EtsEvent.BatchEvent -> "events" to request(etsEvent.adid, etsEvent.appId).apply {
                add("events", JsonArray().apply { etsEvent.events.forEach { add(toJson(it)) } })
            }
        }
        // trimEnd prevents a double slash, so a base ending in "/" plus "event" still gets one
        // separator.
        val request = Request.Builder()
            .url(System.getProperty("ets.url", "https://ets.example/v1").trimEnd('/') + "/" + path)
            .post(gson.toJson(body).toRequestBody("application/json".toMediaType()))
            .build()
        // Moves the blocking execute off the caller's dispatcher.
        return withContext(Dispatchers.IO) {
            try {
                // use closes the response whatever its status, and any non-2xx status counts as
                // the server being unavailable.
                connectionManager.okHttpClient.newCall(request).execute().use { response ->
                    if (response.isSuccessful) SendResult.OK else SendResult.ERROR_SERVER_NOT_AVAILABLE
                }
            } catch (e: java.io.IOException) {
                // A connection failure maps to the same result as a bad status, so
                // ERROR_CONNECTION_NOT_AVAILABLE is never returned here.
                SendResult.ERROR_SERVER_NOT_AVAILABLE
            }
        }
    }

    private fun request(adid: String, appId: String) = JsonObject().apply {
        addProperty("adid", adid)
        // An empty per-event app id falls back to the client's own appId; a non-empty one is kept.
        addProperty("app_id", appId.ifEmpty { this@EtsWebClient.appId })
    }

    private fun toJson(event: AnalyticsEvent) = JsonObject().apply {
        addProperty("name", event.name)
        addProperty("timestamp", event.timestamp)
        // Serialising params as Bundle makes Gson apply the registered BundleSerializer whatever
        // the declared type.
        add("params", gson.toJsonTree(event.params, Bundle::class.java))
    }
}
