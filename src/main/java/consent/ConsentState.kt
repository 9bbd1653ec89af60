package consent

/**
 * State of the consent request flow, as published by ConsentManagerImpl.stateSubject.
 */
enum class ConsentState {
    SHOW_EASY_CONSENT,
    FINISH,
    ACCEPTED
}
