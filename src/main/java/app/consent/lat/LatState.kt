package app.consent.lat

/**
 * The limit-ad-tracking flag; [fromCache] when it is the stored value rather than a fresh read.
 */
data class LatState(val latEnabled: Boolean, val fromCache: Boolean)
