/*
 * Read side of config: mapped config flows, a change signal and sandbox selection.
 */
package config

import kotlinx.coroutines.flow.Flow

interface ConfigSource {
    fun <T> requestConfig(mapper: ConfigMapper<T>, updateIfFirst: Boolean): Flow<T>
    fun configFlow(): Flow<Unit>
    fun setSandboxId(sandboxId: String)
}
