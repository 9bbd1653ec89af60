/*
 * Holds app consent state. On construction it accepts easy consent and any unknown CCPA consent,
 * publishes FINISH and turns on the ID flags. It then wires the sources that tick updateSubject. A
 * main-scope coroutine pipeline over session state can lead to the update prompt. hasConsent is
 * true only when the stored initial check has passed and consentGranted holds true.
 */
package consent

import app.lifecycle.ActivityTrackerImpl
import app.AppSettings
import app.consent.settings.ConsentState as CcpaConsentState
import enums.EnumStore as CcpaStore
import app.web.ConnectionManager
import consentsettings.ConsentStoreSettings
import gdpr.GdprSettings
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transform
import log.ConsentLog
import app.analytics.coroutines.CoroutineScopes.mainScope as ConsentCoroutineScope
import app.session.SessionTracker
import store.ConsentStore
import store.EasyConsentState

import java.util.concurrent.TimeUnit

internal class ConsentManagerImpl(
    internal val storageInfo: StorageInfo,
    internal val settings: ConsentStoreSettings,
    appSettings: AppSettings,
    internal val consentStore: ConsentStore,
    internal val ccpaStore: CcpaStore,
    internal val gdprSettings: GdprSettings,
    sessionTracker: SessionTracker,
    internal val activityTracker: ActivityTrackerImpl,
    internal val consent: ConsentManager,
    connectionManager: ConnectionManager,
) {

    /**
     * Replays its latest value to new subscribers and is set to true during init, which hasConsent
     * requires.
     */
    @JvmField
    internal val consentGranted = BehaviorSubject.create<Boolean>()
    internal val updateSubject = BehaviorSubject.create<Unit>()

    init {
        // Assembled but never subscribed to.
        Observable.merge(listOf(ccpaStore.changes))
            .startWith(Unit)
            .timeInterval(TimeUnit.MILLISECONDS)
            .map { hasConsent() }
            .distinctUntilChanged()
    }

    internal val stateSubject = BehaviorSubject.create<ConsentState>()

    /**
     * Constant, so every publish on stateSubject carries FINISH.
     */
    internal val currentState: ConsentState = ConsentState.FINISH

    /**
     * Property initialisers and init blocks run in source order, so this block must stay below
     * stateSubject and currentState or it would touch unassigned fields.
     */
    init {
        ConsentLog.config("[ConsentManager] easy consent granted")
        consentStore.state = EasyConsentState.ACCEPTED
        stateSubject.onNext(currentState)
        ConsentLog.config("[ConsentManager] privacy consent granted")
        ConsentLog.config("[ConsentManager] final consent provided")
        stateSubject.onNext(currentState)
        // Only an UNKNOWN CCPA state is overwritten, so a stored accept or reject survives.
        if (ccpaStore.state == CcpaConsentState.UNKNOWN) {
            ConsentLog.config("[ConsentManager] CCPA consent accepted")
            ccpaStore.state = CcpaConsentState.ACCEPTED
        }
        consentGranted.onNext(true)
        // When the check has already passed, neither subscription below is made.
        if (!storageInfo.readInitialCheck().get()) {
            // stateSubject already holds FINISH from the pushes above, so this fires at once and
            // ticks updateSubject during construction.
            stateSubject
                .filter { it == ConsentState.FINISH }
                .firstElement()
                .subscribeBy(onSuccess = { updateSubject.onNext(Unit) })
            // The first emission is skipped, so the tick comes from the first later true value.
            storageInfo.readInitialCheck().asObservable()
                .skip(1)
                .filter { it }
                .firstElement()
                .subscribeBy(onSuccess = { updateSubject.onNext(Unit) })
        }
        // flatMapLatest switches to each new session's inner flow. Only 101 passes, and only while
        // consent is held, before the next-show check runs. MappedFlow then replaces the value
        // with currentState and publishes it, and FilteredActivityFlow gates it before the prompt.
        sessionTracker.stateFlow.flatMapLatest { it.stateFlow }
            .transform<Int, Int> { FilteredFlow<Int>(this, this@ConsentManagerImpl).emit(it) }
            .onEach { nextShowCheckCoroutine() }
            .transform<Int, ConsentState> { MappedFlow<Int>(this, this@ConsentManagerImpl).emit(it) }
            .transform<ConsentState, ConsentState> {
                FilteredActivityFlow<ConsentState>(this, this@ConsentManagerImpl).emit(it)
            }
            .onEach { updatePromptCoroutine() }
            .launchIn(ConsentCoroutineScope)
        ConsentLog.config("[ConsentManager] Update identification IDs. ")
        appSettings.adIdsAllowed.set(true)
        appSettings.idsAllowed.set(true)
        // Skipping the first value and dropping repeats means only a real change of the GDPR flag
        // ticks updateSubject.
        gdprSettings.updates
            .skip(1)
            .distinctUntilChanged()
            .subscribeBy(onNext = { updateSubject.onNext(Unit) })
    }

    /**
     * consentGranted replays true, so if the initial check has passed this emits one value at
     * once. Otherwise the replay is filtered out and nothing comes until consentGranted emits
     * again.
     */
    fun observeConsentState(): Observable<Boolean> =
        consentGranted
            .filter { hasConsent() }
            .take(1)
            .flatMap { Observable.just(hasConsent()) }

    /**
     * False while the preference is unset or false, or before consentGranted has any value.
     */
    fun hasConsent(): Boolean =
        storageInfo.readInitialCheck().get() && consentGranted.value == true
}
