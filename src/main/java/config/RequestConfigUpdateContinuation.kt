/*
 * Invokes the config request with both boolean arguments false.
 */
package config

class RequestConfigUpdateContinuation(private val config: Config) {
    suspend operator fun invoke() {
        config.requestConfig(false, false)
    }
}
