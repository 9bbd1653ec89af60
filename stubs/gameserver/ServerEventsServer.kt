// Stand-in for the game's server-events endpoint (GET .../events?revision=1, named in
// analytics/serverevents/ServerEventRequest.kt): a small local HTTP server. Point the request at it
// with the system property "lorrafen.serverEvents.url" set to [url].
package gameserver

import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

class ServerEventsServer : AutoCloseable {

    /** One event the server hands out. */
    data class Event(val name: String, val service: String, val params: Map<String, String>)

    /** The events served, in order; callers add and remove them. */
    val events = CopyOnWriteArrayList<Event>()

    /** Headers of every request received, one map per request (lower-case names). */
    val requests = CopyOnWriteArrayList<Map<String, String>>()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/events") { exchange ->
            val headers = exchange.requestHeaders.entries.associate { (k, v) -> k.lowercase() to v.joinToString(",") }
            requests.add(headers)
            val (code, body) = when {
                exchange.requestMethod != "GET" -> 405 to ""
                headers["x-easy-advertising-id"].isNullOrEmpty() || headers["x-easy-bundle-id"].isNullOrEmpty() -> 400 to ""
                else -> 200 to Gson().toJson(mapOf("events" to events.toList()))
            }
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }

    val url: String get() = "http://127.0.0.1:${server.address.port}/events?revision=1"

    override fun close() = server.stop(0)
}
