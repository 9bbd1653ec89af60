/*
 * Holds what a config request needs: the injected connection, settings, logging, identification
 * and analytics handles; a DeviceInfoV2 built from the context, identifier and both session
 * trackers; the IO dispatcher; and the time of the last request, which SendConfigRequestCoroutine
 * writes.
 */
package app.adconfig

import android.content.Context
import analytics2.AnalyticsFullApi
import app.configlog.ConfigRequestLogger
import app.config3.ConfigManager
import app.web.ConnectionManager
import app.deviceinfo.DeviceInfoException
import app.deviceinfo.DeviceInfoV2
import app.http.HttpResult
import identification.Identifier
import app.session.SessionTracker
import valrivik.SessionStateProvider
import kotlinx.coroutines.Dispatchers
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException

internal class ConfigRequestManager(
    context: Context,
    val connectionManager: ConnectionManager,
    sessionTracker: SessionTracker,
    newSessionTracker: SessionStateProvider,
    val settings: ConfigManager,
    @JvmField val logger: ConfigRequestLogger,
    val identificationApi: Identifier,
    val eventTracker: EventTracker?,
    val analyticsModulesApi: AnalyticsFullApi,
) {
    val deviceInfo = DeviceInfoV2(
        context = context,
        identifier = identificationApi,
        sessionTracker = sessionTracker,
        sessionStateProvider = newSessionTracker,
    )
    val ioDispatcher = Dispatchers.IO
    /**
     * Elapsed-realtime start of the last fetch that was not cancelled, also set when the server
     * reported no change; 0 before any such fetch.
     */
    var lastRequestTime: Long = 0

    /**
     * An HTTP error gives its status code as text, e.g. "503"; DeviceInfoException counts as
     * "no_internet" because the retry loop raises it when the network drops between attempts.
     */
    fun describeResult(result: HttpResult<*>): String = when (result) {
        is HttpResult.Success -> ""
        is HttpResult.HttpError -> result.code.toString()
        is HttpResult.Failure -> when (val t = result.throwable) {
            is DeviceInfoException, is UnknownHostException -> "no_internet"
            is SocketTimeoutException -> "timeout"
            is SSLHandshakeException -> "ssl handshake exception"
            else -> "connection exception"
        }
    }
}
