/*
 * Returns the DTO's extended params as text, or "{}" when either is null.
 */
package com.lorrafen.config.unity

import config.ConfigMapper
import app.config2.ConfigDto

class ExternalConfigMapper : ConfigMapper<String> {
    override fun map(dto: ConfigDto?): String {
        return dto?.extendedParams?.toString() ?: "{}"
    }
}
