package config

import app.web.SwitchingFlow
import w7.Z_2

interface ConfigSource {
    /**
     * Returns SwitchingFlow<*> because the mapper's type parameter is left open.
     */
    fun requestConfig(mapper: ConfigMapper<*>, force: Boolean): SwitchingFlow<*>
    fun configFlow(): Z_2<String>
    fun logMessage(message: String)
}
