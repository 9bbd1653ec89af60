// Stand-in for the game's config server, which is not part of this project: a small local HTTP
// server that answers what app.adconfig.ConfigRequest posts (POST <url>/api/v1/init with a JSON
// body and the x-easy-eaid / x-easy-etag / x-easy-sandbox-id headers): 200 with the config and its
// x-easy-etag, 304 when the request's etag is the current one, or the error status it is given.
package config.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

class ConfigServerStub(
    /** The config body served (encrypted Base64 as the app stores it, or plain JSON). */
    @Volatile var config: String,
    /** The etag of [config]. */
    @Volatile var etag: String,
) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** Every request received: its JSON body and the etag it sent ("" if none). */
    val requests = CopyOnWriteArrayList<Pair<JsonObject, String>>()

    /** When set, every answer is this status with no body. */
    @Volatile
    var errorStatus: Int? = null

    /** The URL the app's config request is pointed at. */
    val url: String get() = "http://127.0.0.1:${server.address.port}/api/v1/init"

    init {
        server.createContext("/api/v1/init") { exchange ->
            val sentEtag = exchange.requestHeaders.getFirst("x-easy-etag").orEmpty()
            if (exchange.requestMethod != "POST") {
                exchange.sendResponseHeaders(405, -1)
            } else {
                requests.add(JsonParser.parseString(exchange.requestBody.bufferedReader().readText()).asJsonObject to sentEtag)
                val error = errorStatus
                when {
                    error != null -> exchange.sendResponseHeaders(error, -1)
                    sentEtag == etag -> exchange.sendResponseHeaders(304, -1)
                    else -> {
                        val body = config.toByteArray()
                        exchange.responseHeaders.add("x-easy-etag", etag)
                        exchange.sendResponseHeaders(200, body.size.toLong())
                        exchange.responseBody.use { it.write(body) }
                    }
                }
            }
            exchange.close()
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
