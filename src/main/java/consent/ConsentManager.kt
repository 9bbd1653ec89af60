/*
 * Builds the consent settings graph from Core and app singletons and exposes its parts under the
 * names other callers read. It also turns the underlying store and subject changes into Rx
 * signals. observeConsentState emits deduplicated ConsentStatus snapshots while consent is held.
 * The two Completables finish the first moment consent is held. One shared instance lives in a
 * SingletonHolder fed by ConsentManagerFactory.
 */
package consent

import app.lifecycle.ActivityTrackerImpl
import analytics2.Analytics
import android.content.Context
import app.AppSettings
import common.SingletonHolder
import app.web.ConnectionManager
import consent.navigation.ConsentNavigator
import core.Core
import app.deviceinfo.DeviceInfo
import consentanalytics.ConsentAnalytics
import di.ConsentSettings
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import navigation.Navigator
import rx.debounceByTimer

import java.util.concurrent.TimeUnit

internal class ConsentManager(context: Context) {

    val activityTracker: ActivityTrackerImpl = Core.getInstance().activityTracker()

    /**
     * Fields initialise in declaration order, so activityTracker is already set when passed here,
     * while the fields below are still unassigned as this object is handed to ConsentSettings.
     */
    val impl =
        ConsentSettings(
            context = context,
            consentManager = this,
            connectionManager = ConnectionManager.getInstance(context),
            appSettings = AppSettings.getInstance(),
            remoteConfig = Core.getInstance().remoteConfig(),
            sessionTracker = Core.getInstance().sessionTracker(),
            activityTracker = activityTracker,
            deviceInfo = DeviceInfo(context),
            analytics = Analytics.getInstance()
        )
    val consentRouter: Navigator = Navigator()
    val consentFlow: ConsentNavigator = ConsentNavigator(consentRouter)

    val consentFlowAlias: ConsentNavigator = consentFlow

    val refreshSubject = PublishSubject.create<Any>()

    /** Names that ConsentDialogHandler reads. */
    @JvmField
    val settings: ConsentSettings = impl

    @JvmField
    val navigator: ConsentNavigator = consentFlow

    @JvmField
    val analytics: ConsentAnalytics = impl.consentAnalytics

    /** The GDPR-applies flag, then its changes. */
    val gdpr: Observable<Boolean> = impl.manager.gdprSettings.updates

    /** 2 when the GDPR rules apply, 1 when they do not. */
    fun checkApplicability(): Int = if (impl.appliesPreference.applies) 2 else 1

    //region Observe

    fun observeConsentState(): Observable<ConsentStatus> = run {
        val settings = impl.manager

        // Each source only triggers a recomputation and its value is ignored, because map rebuilds
        // the status from current reads. distinctUntilChanged compares data-class snapshots, so an
        // unchanged status is not re-emitted.
        Observable.merge(listOf(settings.ccpaStore.changes, settings.observeConsentState(), settings.updateSubject))
            .filter { settings.hasConsent() }
            .debounceByTimer(TimeUnit.MILLISECONDS)
            .map {
                // hasConsent is read again here rather than reused from the filter, so it reflects
                // the state at emission time.
                DefaultConsentStatus(
                    isConsentFlowCompleted = settings.hasConsent(),
                    isCcpaApplies = impl.appliesPreference.applies,
                    ccpaConsentState = settings.ccpaStore.state
                ) as ConsentStatus
            }
            .distinctUntilChanged()
    }

    /**
     * Completes on the first true from the impl's observeConsentState, which emits at most once,
     * and never completes if consent is never held.
     */
    fun observeAdsAllowed(): Completable = run {
        impl.manager.observeConsentState()
            .filter { it }
            .firstElement()
            .ignoreElement()
    }

    fun observeConsentFlags(): Completable = run {
        val settings = impl.manager

        // startWith checks consent immediately, so an already granted state completes at once
        // without waiting for a store change or the consent update of a finished first flow.
        Observable.merge(settings.consentStore.changes, settings.updateSubject)
            .startWith(Unit)
            .map { settings.hasConsent() }
            .filter { it }
            .firstElement()
            .ignoreElement()
    }
    //endregion

    //region Holder

    class ConsentManagerHolder(
        creator: (Context) -> ConsentManager
    ) : SingletonHolder<ConsentManager, Context>(creator)

    companion object {
        /**
         * Holds the one shared instance, built by the factory from the Context the holder
         * receives.
         */
        @JvmField
        val instanceHolder = ConsentManagerHolder(ConsentManagerFactory.factory)

        fun getInstance(): ConsentManager = instanceHolder.getInstance()

        fun get(): ConsentManager = instanceHolder.get()

        val holder: ConsentManagerHolder
            get() = instanceHolder
    }

    //endregion

}
