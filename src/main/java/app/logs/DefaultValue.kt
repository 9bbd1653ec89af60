package app.logs

/** A switch with its default: analytics logs stay off until the remote config turns them on. */
data class DefaultValue(val isEnabled: Boolean) {
    class Builder {
        var isEnabled: Boolean = false
    }
}
