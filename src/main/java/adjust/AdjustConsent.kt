/*
 * Describes the consent last sent to the SDK, compared by value to skip repeats.
 */
package adjust

internal data class AdjustConsent(
    val eeaValue: String = "0",
    val consentValue: String,
)
