/*
 * Immutable value holder for ad attribution settings; byExclusions narrows the interface's
 * nullable set to non-null.
 */
package attribution

import kotlin.time.Duration

data class AdAttributionConfigImpl(
	override val isEnabled: Boolean,
	override val byNetwork: String,
	override val byCampaign: String?,
	override val byCostAmount: Double?,
	override val attributionTimeout: Duration,
	override val byExclusions: Set<String>,
) : AdAttributionConfig
