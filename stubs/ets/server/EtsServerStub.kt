// Stand-in for the game's event server (ETS), which is not part of this project: a small local HTTP
// server that takes what web.EtsWebClient posts (POST <url>/event with one "event", POST
// <url>/events with an "events" array, both with "adid" and "app_id") and keeps it in memory.
package ets.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

class EtsServerStub : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** Requests that reached the server, accepted or not. */
    val attempts = java.util.concurrent.atomic.AtomicInteger()

    /** Every request body accepted, in order. */
    val requests = CopyOnWriteArrayList<JsonObject>()

    /** HTTP status of the next answers; a non-2xx status rejects the request and keeps nothing. */
    @Volatile
    var status = 200

    val url: String get() = "http://127.0.0.1:${server.address.port}/v1"

    init {
        server.createContext("/v1/") { exchange ->
            attempts.incrementAndGet()
            val body = exchange.requestBody.bufferedReader().readText()
            val path = exchange.requestURI.path.substringAfterLast('/')
            val code = if (exchange.requestMethod != "POST" || path !in setOf("event", "events")) 404 else status
            if (code == 200) requests.add(JsonParser.parseString(body).asJsonObject)
            exchange.sendResponseHeaders(code, -1)
            exchange.close()
        }
        server.start()
    }

    /** The events received so far, single and batched alike. */
    fun events(): List<JsonObject> = requests.flatMap { request ->
        request.getAsJsonObject("event")?.let { listOf(it) }
            ?: request.getAsJsonArray("events").map { it.asJsonObject }
    }

    override fun close() = server.stop(0)
}
