package consent

import kotlinx.coroutines.flow.FlowCollector

internal class MappedFlow<T>(
    private val upstream: FlowCollector<ConsentState>,
    private val manager: ConsentManagerImpl
) : FlowCollector<Int> {

    // The incoming value is ignored; the current state is published and passed on instead.
    override suspend fun emit(value: Int) =
        manager.run {
            // Publishes to stateSubject before passing downstream, so subscribers see the state
            // before the prompt runs.
            stateSubject.onNext(currentState)
            upstream.emit(currentState)
        }
}
