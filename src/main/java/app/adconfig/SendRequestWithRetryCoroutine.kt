/*
 * Fetches the config, retrying failed attempts on a fixed delay schedule when forceRefresh is set.
 * Each attempt rebuilds the device parameters and the ConfigRequest, so the ad id and consent
 * params are read fresh, and runs SendRequestCoroutine on the IO dispatcher. A failure that will
 * be retried is logged and reported through onRetryFailure. The last result is returned as a
 * FetchResult or turned back into an exception.
 */
package app.adconfig

import consent.ConsentTracker
import app.deviceinfo.DeviceInfoException
import app.deviceinfo.ParamsHolder
import app.http.HttpResult
import attribution.AttributionDataProvider
import log.ConfigLog
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.io.IOException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.ProtocolException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import okhttp3.internal.http2.ConnectionShutdownException

internal class SendRequestWithRetryCoroutine(
    private val manager: ConfigRequestManager,
    private val forceRefresh: Boolean,
    private val onRetryFailure: (SessionSource.ConsentSource) -> Unit,
    private val consentTracker: ConsentTracker,
    private val etag: String,
    private val sandboxId: String?,
) {

    suspend fun run(): FetchResult {
        // Without a network no attempt is made; the caller logs NoInternetException and rethrows
        // it.
        if (!manager.connectionManager.isNetworkAvailable) {
            ConfigLog.logSevere("ConfigRequest: failed - no internet")
            throw NoInternetException
        }
        var retry = 0
        // Delays in seconds; without forceRefresh there are no retries
        val delays: IntArray = if (forceRefresh) RetryIntervals.retryDelays else IntArray(0)
        val tag = "ConfigRequest"
        // The system property points the request at another config server (a local one in tests).
        val url = System.getProperty("com.lorrafen.config.url", "https://cfg.example/api/v1/init")

        var result: HttpResult<FetchResult>
        while (true) {
            // If the network drops between attempts, the loop ends with a DeviceInfoException
            // failure, which is rethrown after the loop.
            if (!manager.connectionManager.isNetworkAvailable) {
                result = HttpResult.Failure(DeviceInfoException("Retry conditions are not satisfied"))
                break
            }
            ConfigLog.logFine("$tag: send")
            val adId = manager.identificationApi.getAdId()
            val deviceParams = ParamsHolder(
                deviceInfo = manager.deviceInfo,
                consentTracker = consentTracker,
                attributionProvider = AttributionDataProvider.getInstance(manager.deviceInfo.context),
                configProvider = consentTracker,
                params = consentTracker.params,
            )
            val request = ConfigRequest(
                url = url,
                easyAppId = adId,
                sandboxId = sandboxId,
                eTag = etag,
                paramsHolder = deviceParams,
            )
            result = withContext(manager.ioDispatcher) {
                SendRequestCoroutine(request, manager).run()
            }

            // Attempts total delays.size + 1. With three delays, attempts run at retry 0 through
            // 3, and the fourth one ends the loop even when it fails.
            if (result is HttpResult.Success || retry >= delays.size) {
                break
            }
            val delaySeconds = delays[retry]
            retry += 1
            val description = manager.describeResult(result)
            if (result is HttpResult.Failure) {
                ConfigLog.logSevere("$tag: failed - $description", result.throwable)
            } else {
                ConfigLog.logSevere("$tag: failed - $description")
            }
            // A success never gets here because it already broke out above; the null branch only
            // keeps the when exhaustive.
            val reason: SessionSource.ConsentSource? = when (result) {
                is HttpResult.HttpError -> SessionSource.ConsentSource.Other
                is HttpResult.Failure -> describeFailure(result.throwable)
                is HttpResult.Success -> null
            }
            if (reason != null) {
                onRetryFailure(reason)
            }
            ConfigLog.logConfig("$tag: Retry in $delaySeconds(s)")
            // Seconds are multiplied as a Long, so a delay of 5 waits 5000 ms.
            delay(delaySeconds * 1000L)
        }

        // NotModified is returned as it is. An HTTP error becomes a ConfigRequestException
        // carrying its code and label, and a transport failure rethrows the original exception.
        when (result) {
            is HttpResult.Success -> {
                val value = result.value
                when (value) {
                    is FetchResult.Success ->
                        ConfigLog.logFine("ConfigRequest: complete, eTag = ${value.eTag}")
                    FetchResult.NotModified ->
                        ConfigLog.logFine("ConfigRequest: not modified, skipping update")
                }
                return value
            }
            is HttpResult.HttpError -> throw ConfigRequestException(result.code, manager.describeResult(result))
            is HttpResult.Failure -> throw result.throwable
        }
    }

    companion object {
        /**
         * The IOException branch must stay below the others. UnknownHostException,
         * ConnectException, SocketTimeoutException and InterruptedIOException are all IOExceptions
         * and would otherwise map to Other. Anything left unmatched also maps to Other.
         */
        private fun describeFailure(throwable: Throwable): SessionSource.ConsentSource = when (throwable) {
            is DeviceInfoException, is UnknownHostException, is ConnectionShutdownException,
            is ConnectException -> SessionSource.ConsentSource.ConsentGranted
            is SocketTimeoutException, is InterruptedIOException -> SessionSource.ConsentSource.Timeout
            is SSLHandshakeException, is SSLException, is ProtocolException -> SessionSource.ConsentSource.Other
            is IOException -> SessionSource.ConsentSource.Other
            else -> SessionSource.ConsentSource.Other
        }
    }
}
