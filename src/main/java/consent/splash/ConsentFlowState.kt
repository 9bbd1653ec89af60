package consent.splash

/**
 * Whether the splash's consent flow has finished.
 */
class ConsentFlowState {
    var isConsentFlowFinished: Boolean = false
}
