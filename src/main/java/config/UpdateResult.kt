package config

import adjust.AdjustAdapterConfig

/**
 * One analytics config update: the server's config, its properties and the attribution adapter's
 * options.
 */
internal data class UpdateResult(
    val serverConfig: Any?,
    val properties: Map<String, String>,
    val config: AdjustAdapterConfig,
)
