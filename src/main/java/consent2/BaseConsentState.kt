package consent2

/**
 * Marker of the consent state enums kept by a [ConsentController].
 */
interface BaseConsentState
