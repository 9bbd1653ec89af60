/*
 * Holds one ConfigRepository instance, exposed through the read-only repository property.
 */
package app.adconfig

import config.ConfigRepository

class ConfigRepositoryHolder(
    val repository: ConfigRepository,
)
