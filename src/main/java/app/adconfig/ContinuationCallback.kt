package app.adconfig

import java.io.IOException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Delegates response to the provided [continuation]
 */
internal class ContinuationCallback(
    private val continuation: CancellableContinuation<Response>,
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        // Network failures are rethrown in the awaiting coroutine.
        continuation.resumeWithException(e)
    }

    override fun onResponse(call: Call, response: Response) {
        // If the coroutine is already cancelled, the response is closed and the call is cancelled
        // instead of delivering it.
        continuation.resume(response) {
            response.close()
            call.cancel()
        }
    }
}
