package starter

import consent.ConsentManagerImpl
import consent.ConsentState
import io.reactivex.CompletableObserver
import io.reactivex.CompletableSource

/**
 * Completes when the first-run consent flow is done (the manager's state reaches FINISH).
 */
internal class ConsentFlowStarter(private val consentManager: ConsentManagerImpl) : CompletableSource {
    override fun subscribe(observer: CompletableObserver) {
        consentManager.stateSubject
            .filter { it == ConsentState.FINISH }
            .firstElement()
            .ignoreElement()
            .subscribe(observer)
    }
}
