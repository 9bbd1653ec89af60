/*
 * Collector stage passing a consent state on only when it is not FINISH and the current tracked
 * activity is not a ConsentActivity; anything else is dropped.
 */
package consent

import com.lorrafen.consent2.ui.consent.ConsentActivity
import kotlinx.coroutines.flow.FlowCollector

internal class FilteredActivityFlow<T>(
    private val upstream: FlowCollector<ConsentState>,
    private val manager: ConsentManagerImpl
) : FlowCollector<ConsentState> {

    override suspend fun emit(value: ConsentState): Unit =
        when {
            (value != ConsentState.FINISH && manager.activityTracker.currentActivity() !is ConsentActivity) -> upstream.emit(
                value
            )
            else -> Unit
        }
}
