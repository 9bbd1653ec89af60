package config

import components.ComponentFactoryImpl
import kotlinx.coroutines.flow.Flow

interface ConfigRepository : ConfigSource {
    @Throws(IllegalStateException::class)
    suspend fun requestUpdate(force: Boolean = true): Boolean
    fun setListener(callback: ComponentFactoryImpl)
    fun observe(flow: Flow<Unit>)
}
