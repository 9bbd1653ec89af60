/*
 * Holds one flag, with equality, hash and text defined by that flag alone.
 */
package serverevents

internal class ServerEventsConfig(
    val isEnabled: Boolean,
) {

    /**
     * Checks identity first, then type; null and other types are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ServerEventsConfig) {
            return false
        }

        return (isEnabled == other.isEnabled)
    }

    override fun hashCode(): Int {
        return isEnabled.hashCode()
    }

    override fun toString(): String {
        return "ServerEventsConfig(isEnabled=$isEnabled)"
    }
}
