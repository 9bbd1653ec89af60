/*
 * Read-only settings for ad attribution: enablement, network, campaign, cost, timeout and
 * exclusions.
 */
package attribution

import kotlin.time.Duration

interface AdAttributionConfig {
    val isEnabled: Boolean
    val byNetwork: String
    val byCampaign: String?
    val byCostAmount: Double?
    val attributionTimeout: Duration
    val byExclusions: Set<String>?
}
