package app.analytics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * The current event tracking service settings: the defaults until the remote config gives them,
 * then each new value.
 */
class AnalyticsConfigSource(source: Flow<EtsSettings>, scope: CoroutineScope) : Flow<EtsSettings> {
    private val state = source.stateIn(scope, SharingStarted.Eagerly, EtsSettings(null))

    override suspend fun collect(collector: FlowCollector<EtsSettings>) = state.collect(collector)

    fun observeConfigEnabled(): Flow<Boolean> = state.map { it.isEnabled }

    fun getConfig(): EtsSettings = state.value

    suspend fun loadConfig(): EtsSettings = state.value

    suspend fun loadSettings(): EtsSettings = state.value

    suspend fun currentConfig(): EtsSettings = state.value

    // Other names callers reach the same source by
    val repository get() = this
    val configStore get() = this
    val configRepository get() = this
    val provider get() = this
    val configFlow get() = this
}
