package session

/**
 * The attribution SDK's view of its session: where the numbers come from and its session count.
 */
interface SessionInfo {
    val source: Source
    val sessionCount: Int

    enum class Source {
        /** Nothing known yet. */
        Initial,

        /** No consent for the attribution SDK, so it gives no numbers. */
        NoConsent,

        /** Read from the attribution SDK's state. */
        AdjustSdk,
    }
}
