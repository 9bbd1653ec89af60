package common

/**
 * Default values for config fields the server may leave out (callers pass the value, two unused
 * slots and the default mask).
 */
object ClockProvider {
    /** Relay timeout in seconds when config has none: 0 keeps the relay off until config arrives. */
    const val DEFAULT_RELAY_TIMEOUT_SEC = 0

    @JvmStatic
    fun readValue(value: Any?, unused1: Int, unused2: Int, mask: Int): Any = value ?: DEFAULT_RELAY_TIMEOUT_SEC

    @JvmStatic
    fun orDefault(value: Int?, unused1: Int, unused2: Int, mask: Int): Any = value ?: DEFAULT_RELAY_TIMEOUT_SEC

    /** 1 is true, 0 is false, anything else unknown. */
    @JvmStatic
    fun toBooleanOrNull(value: Int?): Boolean? = when (value) {
        1 -> true
        0 -> false
        else -> null
    }
}
