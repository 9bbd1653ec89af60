/*
 * Watches the remote config for the server-side events switch and, whenever it becomes enabled,
 * fetches the server's events and forwards them into analytics. The pipeline is built in the
 * constructor and runs in the shared background scope until that scope is cancelled.
 */
package serverevents

import analytics.serverevents.ServerEventsRequestManager
import analytics2.Analytics
import android.content.Context
import app.analytics.coroutines.CoroutineScopes
import app.config2.ConfigDto
import app.web.ConnectionManager
import config.Config
import config.ConfigMapper
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Each time the config turns server-side events on, loads the server's events and sends each
 * through analytics to its own service.
 */
internal class ServerEventsManager(context: Context) {
    private val requestManager = ServerEventsRequestManager(context, ConnectionManager.getInstance(context))

    /**
     * distinctUntilChanged comes before the filter, so a repeated enabled config does not reload,
     * while a switch off and then on again does.
     */
    init {
        Config.get().requestConfig(object : ConfigMapper<ServerEventsConfig> {
            // A missing dto, analytics section or flag maps to disabled; only the value 1 enables.
            override fun map(dto: ConfigDto?) = ServerEventsConfig(dto?.analytics?.serverSizeEvents?.enabled == 1)
        }, false)
            .distinctUntilChanged()
            .filter { it.isEnabled }
            .onEach { requestManager.loadServerEvents().forEach { it.toAnalyticsEvent().send(Analytics.getInstance()) } }
            .launchIn(CoroutineScopes.backgroundScope)
    }
}
