/*
 * Holds adapter options; `sendAdjustRevenue` controls whether ad revenue is tracked.
 */
package adjust

internal data class AdjustAdapterConfig(
    val sendAdjustRevenue: Boolean,
)
