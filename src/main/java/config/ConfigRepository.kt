/*
 * Adds update requests, a consent listener and external flow observation to the config source.
 */
package config

import consent.ConsentTracker
import kotlinx.coroutines.flow.Flow

interface ConfigRepository : ConfigSource {
    @Throws(IllegalStateException::class)
    suspend fun requestUpdate(force: Boolean = true): Boolean
    fun setListener(callback: ConsentTracker)
    fun observe(flow: Flow<Unit>)
}
