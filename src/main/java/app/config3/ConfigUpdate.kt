/*
 * Result of a config update: Success carries the new config and its change flag; Unchanged always
 * reports no change.
 */
package app.config3

import app.config2.ConfigDto

internal sealed interface ConfigUpdate {
    val isChanged: Boolean

    data class Success(
        override val isChanged: Boolean,
        val newConfig: ConfigDto,
    ) : ConfigUpdate

    object Unchanged : ConfigUpdate {
        override val isChanged: Boolean = false
    }
}
