package consent.ui

/**
 * Which consent flow ConsentActivity runs (Intent extra "mode"); StartFlowCoroutine branches on
 * the ordinal.
 */
enum class ConsentScreenType {
    START,
    UPDATE,
    PRIVACY_SETTINGS,
    PRIVACY_SETTINGS_NEW_LINK
}
