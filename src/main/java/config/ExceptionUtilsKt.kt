package config

import app.config2.ConfigDto
import config2.ConfigId

/** Maps a config to its product config id (triggers.p_conf_id). */
class ExceptionUtilsKt : ConfigMapper<ConfigId> {
    override fun map(dto: ConfigDto?): ConfigId = ConfigId(dto?.triggers?.pConfigId)
}
