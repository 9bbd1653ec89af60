/*
 * Bundles the app id, app config and ETS connection into one holder.
 */
package ets

import config.AppConfig

class EtsConfig(
    val appId: String,
    val config: AppConfig,
    val connection: EtsConnection,
)
