package helper

/** Passed to the clean-up controller, which reads nothing from it. */
class CoroutineHelper
