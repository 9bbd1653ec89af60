package consent.splash

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Tells that the splash flow has finished (the main activity is about to open).
 */
object SplashFlowNotifier {
    private val finished = MutableStateFlow(false)

    val isFinished: StateFlow<Boolean> = finished

    suspend fun notifyFinished() {
        finished.emit(true)
    }
}
