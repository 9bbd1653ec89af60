/*
 * Stores force as the in-progress flag, then returns the result of a gated config request.
 */
package config

class UpdateConfigJob(
    private val config: Config,
    private val force: Boolean
) {
    suspend operator fun invoke(): Boolean {
        config.requestInProgress.set(force)
        return config.configRequests.requestConfig(true) {
            config.requestConfig(true, force)
        }
    }
}
