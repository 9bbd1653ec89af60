/*
 * Runs one configured HTTP request as a cancellable suspend call. It builds the call from the
 * ConfigRequest, fails at once when the network is down, turns unsuccessful responses into
 * exceptions and passes the body text to the response parser, whose result it returns.
 */
package app.web

import analytics.csv.ResponseParser
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Request
import remoteconfig.ConfigRequest
import webmodule.WebModule

internal class SendRequestCoroutine(
    private val connectionManager: ConnectionProvider,
    private val requestBuilder: ConfigRequest,
    private val responseParser: ResponseParser
) {

    suspend fun run(): Any {

        return suspendCancellableCoroutine { continuation: CancellableContinuation<Any> ->
            val request = connectionManager.okHttpClient.newCall(Request.Builder().apply(requestBuilder).build())
            continuation.invokeOnCancellation { request.cancel() }
            try {
                if (!connectionManager.isNetworkAvailable) {
                    throw Exception("Network is not available")
                }
                request.execute().use { response ->
                    if (!response.isSuccessful) {
                        // The message uses the HTTP status text, or the body text when that is
                        // empty, as in Response{code=500, message=...}.
                        throw Exception(
                            "Response{code=${response.code}, message=${
                                response.message.ifEmpty {
                                    response.body?.string()
                                }
                            }}"
                        )
                    }
                    // A missing body is parsed as an empty string. An exception from the parser
                    // reaches the same catch block.
                    val result = responseParser(response, response.body?.string() ?: "")
                    if (continuation.isActive) continuation.resume(result)
                }
            } catch (e: Exception) {
                // Every failure, including the offline check, is logged as severe before the
                // coroutine resumes with the exception.
                WebModule.MODULE.severe("Request error: ${e.message}")
                continuation.resumeWithException(e)
            } finally {
                request.cancel()
            }
        }
    }
}
