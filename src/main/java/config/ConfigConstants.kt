/*
 * Holds one shared three-second timeout value for config code.
 */
package config

import kotlin.time.Duration.Companion.seconds

internal object ConfigConstants {
    val timeout = 3.seconds
}
