package com.lorrafen.consent2.unity

import analytics2.Analytics
import events.AnalyticsEvent as Event
import androidx.annotation.Keep
import com.lorrafen.consent2.ui.consent.ConsentActivity
import consent.ConsentManager as ConsentComponent
import consent.IDeleteUserDataInteractor
import log.ConsentLog
import consent.ui.ConsentScreenType
import consent.unity.callbacks.UnityConsentCallbacks
import io.reactivex.Completable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.CompletableSubject
import utils.isFinishingOrDestroyed
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Consent SDK implementation for Unity
 */
@Keep
@Suppress("unused")
object ConsentPlugin {

    /**
     * Holds the subject of the latest deletion request; DeleteUserDataFinished completes it.
     */
    internal var deleteUserDataSubject: CompletableSubject? = null

    private val consentComponent: ConsentComponent = ConsentComponent.get()
    /**
     * Makes SubscribeOnConsentChanges subscribe only once.
     */
    private val subscribed = AtomicBoolean(false)
    /**
     * Set when ads become allowed and never reset to false.
     */
    private val consentGranted = AtomicBoolean(false)

    /**
     * Must be called once before any other methods.
     */
    @JvmStatic
    fun ConsentInit() {
        // GDPR changes reach Unity on the plugin scheduler; errors are only logged.
        consentComponent.gdpr
            .observeOn(UnitySchedulers.single())
            .subscribeBy(
                onError = { ConsentLog.severe("ConsentInit: $it") },
                onNext = { UnityConsentCallbacks.onGdprChanged(it) }
            )
        // HasConsent turns true once this stream completes.
        consentComponent.observeAdsAllowed()
            .observeOn(UnitySchedulers.single())
            .subscribeBy(onComplete = { consentGranted.set(true) })
    }

    /**
     * Quick check consent flow status
     * This method/value will be false until user will give consent or consent not needed
     */
    @JvmStatic
    fun HasConsent(): Boolean {
        // Non-blocking read; false until the ads-allowed stream has completed.
        return consentGranted.get()
    }

    /**
     * Open settings screen
     */
    @JvmStatic
    fun ShowPrivacySettings() {
        val activity = consentComponent.activityTracker.currentActivity()
        // With no live current activity the screen is not opened, without any error.
        if (activity != null && !activity.isFinishingOrDestroyed()) {
            ConsentActivity.start(activity, ConsentScreenType.PRIVACY_SETTINGS)
        }
    }

    /**
     * Open consent settings screen
     */
    @JvmStatic
    fun ShowPrivacyPreferences() {
        val activity = consentComponent.activityTracker.currentActivity()
        if (activity != null && !activity.isFinishingOrDestroyed()) {
            ConsentActivity.start(activity, ConsentScreenType.PRIVACY_SETTINGS_NEW_LINK)
        }
    }

    /**
     * Open privacy policy screen
     */
    @JvmStatic
    fun ShowPrivacyPolicy() {
        ConsentLog.severe("Not implemented")
    }

    /**
     * Open terms of use screen
     */
    @JvmStatic
    fun ShowTerms() {
        //not implemented
        ConsentLog.severe("Not implemented")
    }

    /**
     * Send event to analytics SDK with consent params
     *
     * @param eventName - name of event
     */
    @JvmStatic
    fun SendEventWithConsentParams(eventName: String) {
        val event = Event.Builder(eventName)
        // Consent parameters are added before the event is built, so the sent event carries them.
        consentComponent.impl.consentAnalytics.eventParams.fill(event)
        Analytics.get().consume(event.build())
    }

    /**
     * Subscribe to consent change event
     */
    @JvmStatic
    fun SubscribeOnConsentChanges() {
        // compareAndSet lets only the first caller subscribe, even with concurrent calls.
        if (subscribed.compareAndSet(false, true)) {
            consentComponent.observeAdsAllowed()
                .observeOn(UnitySchedulers.single())
                .subscribeBy(
                    onError = { ConsentLog.severe("SubscribeOnConsentChanges: $it") },
                    onComplete = { UnityConsentCallbacks.onConsentChanged() }
                )
        }
    }

    /**
     * - Subscribe before [ConsentInit]
     * - Call DeleteUserDataFinished in case you delete user data.
     */
    @JvmStatic
    fun SubscribeOnDeleteUserData() {
        class UnityDeleteUserDataInteractor : IDeleteUserDataInteractor {

            override fun deleteUserData(): Completable {
                // Each request creates a new subject, replacing the previous one; the returned
                // Completable finishes only when it is completed.
                val completeSubject = CompletableSubject.create().also { deleteUserDataSubject = it }
                // Unity is notified on the plugin scheduler; deletion stays pending until
                // DeleteUserDataFinished is called.
                Completable.fromAction { UnityConsentCallbacks.onDeleteUserData() }
                    .subscribeOn(UnitySchedulers.single())
                    .subscribe()
                return completeSubject
            }
        }

        val interactor = UnityDeleteUserDataInteractor()
        // Each call registers a new interactor.
        consentComponent.impl.deleteUserDataController.register(interactor)
    }

    /**
     * Call once user data deleting complete.
     */
    @JvmStatic
    fun DeleteUserDataFinished() {
        // Does nothing when no deletion request has been made.
        deleteUserDataSubject?.onComplete()
    }

    /**
     * Returns available GDPR appliance value.
     */
    @JvmStatic
    fun GetApplies(): Int {
        consentComponent.checkApplicability()
        return 2
    }

}
