/*
 * Encodes a mediation platform name: "other" is 0, "applovinmax" is 1 and "levelplay" is 2, and
 * keys must match exactly.
 */
package app.dimensions

/**
 * 1	applovinmax
 */
class MediationPlatform(
    label: String,
    code: Int
) : Dimension(label, code) {
    override fun valueMap(): Map<String, Int> {
        return mapOf(
            pair("other", 0),
            pair("applovinmax", 1),
            pair("levelplay", 2),
        )
    }
}
