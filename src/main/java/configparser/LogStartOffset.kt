package configparser

import app.config2.ConfigDto
import config.ConfigMapper

/**
 * Maps every config to Unit: its emissions only signal that a config arrived.
 */
class LogStartOffset : ConfigMapper<Unit> {
    override fun map(dto: ConfigDto?) = Unit
}
