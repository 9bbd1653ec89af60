/*
 * Converts a possibly null config DTO into a caller-chosen type T.
 */
package config

import app.config2.ConfigDto

interface ConfigMapper<T> {
    fun map(dto: ConfigDto?): T
}
