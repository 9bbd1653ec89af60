/*
 * Session value whose visible id reads 0 while disabled. Equality, hashing and toString use the
 * raw id, the state and the flag.
 */
package valrivik

class NewSession(
    private val rawId: Int,
    override val state: SessionState,
    private val enabled: Boolean
) : Session {
    /**
     * With enabled false, id is 0 whatever rawId holds.
     */
    override val id: Int
        get() = if (enabled) rawId else 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NewSession) return false

        if (rawId != other.rawId) return false
        if (state != other.state) return false
        if (enabled != other.enabled) return false

        return true
    }

    override fun hashCode(): Int {
        var result = rawId.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + enabled.hashCode()
        return result
    }

    override fun toString(): String {
        return "[NewSession] id=$id state=${state.name} enabled=${enabled}"
    }


}
