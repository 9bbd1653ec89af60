/*
 * Carries the attribution network, an optional campaign and the cost to signal observers.
 */
package adjust

internal data class AdjustAttributionData(
    val network: String,
    val campaign: String?,
    val costAmount: Double?,
) : AdjustSignal
