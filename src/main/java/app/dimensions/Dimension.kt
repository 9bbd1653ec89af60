/*
 * Base class for categorical dimensions: each subclass carries a label and a numeric code, and
 * supplies a table from raw string values to integer codes built with pair.
 */
package app.dimensions

abstract class Dimension(
    @JvmField val label: String,
    @JvmField val code: Int
) {
    abstract fun valueMap(): Map<String, Int>
    companion object {
        @JvmStatic
        fun pair(value: String, code: Int): Pair<String, Int> {
            return Pair(value, code)
        }
    }
}
