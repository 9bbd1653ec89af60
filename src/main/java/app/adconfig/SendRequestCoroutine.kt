/*
 * Executes one ConfigRequest with the manager's shared OkHttp client on the request's dispatcher,
 * and turns any thrown error into HttpResult.Failure so callers only need to inspect the result.
 */
package app.adconfig

import app.http.HttpResult
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

internal class SendRequestCoroutine(
    private val request: ConfigRequest,
    private val manager: ConfigRequestManager,
) {

    suspend fun run(): HttpResult<FetchResult> = try {
        val client: OkHttpClient = manager.connectionManager.okHttpClient
        withContext(request.ioDispatcher) {
            request.exec(client)
        }
    } catch (t: Throwable) {
        HttpResult.Failure(t)
    }

}
