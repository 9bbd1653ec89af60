package app.abtest

/**
 * Params are never null; the mapper substitutes an empty map when they are absent.
 */
data class ServerEvent(
    val name: String,
    val service: String,
    val params: Map<String, String>,
)
