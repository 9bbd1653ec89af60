/*
 * Holds trigger settings as immutable data classes. TriggersDto wraps an enabled value, a
 * pConfigId string and an optional TriggersConfigDto, which in turn carries a required
 * ModuleTriggersConfigDto and an untyped product-trigger map. The classes add no behaviour beyond
 * what data classes generate (equals, hashCode, copy, componentN), so all interpretation of the
 * values happens in the code that consumes them. Each json.JsonName annotation pairs a Kotlin
 * property with a key string, so renaming a property leaves its annotated key unchanged.
 */
package app.config2

/**
 * enabled is an Int rather than a Boolean, so callers decide how to read its values. All three
 * properties default to null, so TriggersDto() with no arguments is valid and callers must
 * null-check each one.
 */
data class TriggersDto (
    @json.JsonName("enabled")
    val enabled: Int? = null,
    @json.JsonName("p_conf_id")
    val pConfigId: String? = null,
    @json.JsonName("config")
    val config: TriggersConfigDto? = null,
) {
    /**
     * Unlike the other two classes, this one has no JsonName annotations and no defaults, so both
     * arguments are required at construction and moduleTriggers can never be null. productTriggers
     * is a star-projected LinkedHashMap, so its keys and values come back as Any? and need casts
     * before use, while insertion order is kept.
     */
    data class TriggersConfigDto (
        val moduleTriggers: ModuleTriggersConfigDto,
        val productTriggers: LinkedHashMap<*, *>?,
    )

    /**
     * Every property is a nullable list defaulting to null, and a null list and an empty list are
     * distinct states. Most come in threes for banner, interstitial and rewarded (ban, int, rew in
     * the keys), plus m_day_n and m_eng_source. Counts and timeouts are List<Int>, revenue and cpm
     * are List<Double>, and attributionBy is List<String>. Some names do not mirror their keys,
     * e.g. m_ban_timeout maps to bannerLoadTime and m_eng_source to attributionBy, so match fields
     * by key string.
     */
    data class ModuleTriggersConfigDto (
        @json.JsonName("m_ban_imp")
        val bannerImpression: List<Int>? = null,
        @json.JsonName("m_int_imp")
        val interstitialImpression: List<Int>? = null,
        @json.JsonName("m_rew_imp")
        val rewardedImpression: List<Int>? = null,
        @json.JsonName("m_ban_imp_ns")
        val bannerImpressionNs: List<Int>? = null,
        @json.JsonName("m_int_imp_ns")
        val interstitialImpressionNs: List<Int>? = null,
        @json.JsonName("m_rew_imp_ns")
        val rewardedImpressionNs: List<Int>? = null,
        @json.JsonName("m_ban_imp_all")
        val bannerImpressionAll: List<Int>? = null,
        @json.JsonName("m_int_imp_all")
        val interstitialImpressionAll: List<Int>? = null,
        @json.JsonName("m_rew_imp_all")
        val rewardedImpressionAll: List<Int>? = null,
        @json.JsonName("m_ban_nofill")
        val bannerNoFill: List<Int>? = null,
        @json.JsonName("m_int_nofill")
        val interstitialNoFill: List<Int>? = null,
        @json.JsonName("m_rew_nofill")
        val rewardedNoFill: List<Int>? = null,
        @json.JsonName("m_ban_nofill_ns")
        val bannerNoFillNs: List<Int>? = null,
        @json.JsonName("m_int_nofill_ns")
        val interstitialNoFillNs: List<Int>? = null,
        @json.JsonName("m_rew_nofill_ns")
        val rewardedNoFillNs: List<Int>? = null,
        @json.JsonName("m_ban_nofill_all")
        val bannerNoFillAll: List<Int>? = null,
        @json.JsonName("m_int_nofill_all")
        val interstitialNoFillAll: List<Int>? = null,
        @json.JsonName("m_rew_nofill_all")
        val rewardedNoFillAll: List<Int>? = null,
        @json.JsonName("m_ban_rev")
        val bannerRevenue: List<Double>? = null,
        @json.JsonName("m_int_rev")
        val interstitialRevenue: List<Double>? = null,
        @json.JsonName("m_rew_rev")
        val rewardedRevenue: List<Double>? = null,
        @json.JsonName("m_ban_rev_ns")
        val bannerRevenueNs: List<Double>? = null,
        @json.JsonName("m_int_rev_ns")
        val interstitialRevenueNs: List<Double>? = null,
        @json.JsonName("m_rew_rev_ns")
        val rewardedRevenueNs: List<Double>? = null,
        @json.JsonName("m_ban_rev_l")
        val bannerRevenueLast: List<Double>? = null,
        @json.JsonName("m_int_rev_l")
        val interstitialRevenueLast: List<Double>? = null,
        @json.JsonName("m_rew_rev_l")
        val rewardedRevenueLast: List<Double>? = null,
        @json.JsonName("m_ban_rev_l_ns")
        val bannerRevenueLastNs: List<Double>? = null,
        @json.JsonName("m_int_rev_l_ns")
        val interstitialRevenueLastNs: List<Double>? = null,
        @json.JsonName("m_rew_rev_l_ns")
        val rewardedRevenueLastNs: List<Double>? = null,
        @json.JsonName("m_ban_rev_all")
        val bannerRevenueAll: List<Double>? = null,
        @json.JsonName("m_int_rev_all")
        val interstitialRevenueAll: List<Double>? = null,
        @json.JsonName("m_rew_rev_all")
        val rewardedRevenueAll: List<Double>? = null,
        @json.JsonName("m_ban_timeout")
        val bannerLoadTime: List<Int>? = null,
        @json.JsonName("m_int_timeout")
        val interstitialLoadTime: List<Int>? = null,
        @json.JsonName("m_rew_timeout")
        val rewardedLoadTime: List<Int>? = null,
        @json.JsonName("m_ban_cpm")
        val bannerCpm: List<Double>? = null,
        @json.JsonName("m_int_cpm")
        val interstitialCpm: List<Double>? = null,
        @json.JsonName("m_rew_cpm")
        val rewardedCpm: List<Double>? = null,
        @json.JsonName("m_ban_cpm_ns")
        val bannerCpmNs: List<Double>? = null,
        @json.JsonName("m_int_cpm_ns")
        val interstitialCpmNs: List<Double>? = null,
        @json.JsonName("m_rew_cpm_ns")
        val rewardedCpmNs: List<Double>? = null,
        @json.JsonName("m_day_n")
        val day: List<Int>? = null,
        @json.JsonName("m_eng_source")
        val attributionBy: List<String>? = null,
    )
}
