package consent.splash

/**
 * An extra flow the splash waits for before it opens the main activity.
 */
interface SplashFlow {
    fun isFlowFinished(): Boolean

    fun detach()
}
