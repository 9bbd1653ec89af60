/*
 * Flow adapter whose mode chooses the conversion. Mode 0 treats the upstream as the session-info
 * state flow and emits only its availability flags. Any other mode passes values through
 * unchanged.
 */
package app.web

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import network.SessionInfo

/**
 * Converting [T] to [R]
 */

internal class SwitchingFlow<R, T>(private val upstream: Flow<T>, private val mode: Int) : Flow<R> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<R>) {
        // Mode 0 needs an upstream that really is a MutableStateFlow, or the cast fails when
        // collection starts.
        when (mode) {
            0 -> {
                (upstream as MutableStateFlow<SessionInfo>).collect(
                    ConnectivityFlowCollector<R>(collector as FlowCollector<Boolean>)
                )
            }
            else -> upstream.collect(collector as FlowCollector<T>)
        }
    }
}
