/*
 * Loads server events only while the device is online, using the ConnectionManager's OkHttp
 * client, and maps the response into ServerEvent objects. When offline it returns an empty list
 * without sending a request.
 */
package analytics.serverevents

import app.abtest.ServerEvent
import android.content.Context
import app.deviceinfo.DeviceInfo
import app.insets.InsetsAndCompletionListener
import app.web.ConnectionManager
import app.web.isConnected

internal class ServerEventsRequestManager(
    context: Context,
    connectionManager: ConnectionManager
) : InsetsAndCompletionListener(
    context,
    connectionManager
) {

    private val deviceInfo = DeviceInfo(context)
    private val dtoMapper = ServerEventsDtoMapper()

    suspend fun loadServerEvents(): List<ServerEvent> {
        // The inherited target must be a ConnectionManager; any other type fails this cast.
        val target = target as ConnectionManager
        return if (isConnected(target.connectivityManager)) {

            val response = ServerEventRequest(
                target.okHttpClient,
                deviceInfo
            ).exec()

            dtoMapper.map(response)
        } else {
            emptyList()
        }
    }
}
