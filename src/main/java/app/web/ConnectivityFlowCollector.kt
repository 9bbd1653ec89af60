/*
 * Collector adapter that passes on only the availability flag of each session info; a wifi, true
 * value emits true.
 */
package app.web

import kotlinx.coroutines.flow.FlowCollector
import network.SessionInfo

internal class ConnectivityFlowCollector<T>(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<SessionInfo> {
    override suspend fun emit(value: SessionInfo) = downstream.emit(value.isNetworkAvailable)
}
