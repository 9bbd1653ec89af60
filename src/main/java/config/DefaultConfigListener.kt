package config

/** Reports a bundled default config that could not be parsed. */
class DefaultConfigListener : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        ConfigDefault.reportError("Default config is invalid: ${error.message}")
    }
}
