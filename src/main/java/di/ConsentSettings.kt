/*
 * Builds the consent stores over one private preferences file and the ConsentManagerImpl over
 * them. It also exposes the helpers the consent screens use: analytics params, resources, the
 * delete controller and two event listeners. The CCPA choice and applies flag live under the ccpa_
 * prefix, and the easy consent store under easy_consent_. The IAB string is read from the app's
 * default preferences file.
 */
package di

import analytics2.AnalyticsApi
import android.content.Context
import app.AppSettings
import app.analytics.coroutines.CoroutineScopes
import app.consent.settings.AppliesPreference
import app.deviceinfo.DeviceInfo
import app.lifecycle.ActivityTrackerImpl
import app.session.SessionTracker
import app.web.ConnectionManager
import config.ConfigSource
import consent.ConsentManager
import consent.ConsentManagerImpl
import consent.ConsentState
import consent.DeleteUserDataController
import consent.StorageInfo
import consentanalytics.ConsentAnalytics
import consentsettings.ConsentStoreSettings
import enums.EnumStore
import gdpr.GdprSettings
import listeners.Listener
import log.ConsentLog
import prefs.PreferenceStore
import prefs.PrefsFactory
import resources.ResourceProvider
import settings.ConsentServices
import store.ConsentStore
import app.consent.settings.ConsentSettings as CcpaSettings

/**
 * The consent container: builds the consent stores and the manager over them.
 */
internal class ConsentSettings(
    context: Context,
    consentManager: ConsentManager,
    connectionManager: ConnectionManager,
    appSettings: AppSettings,
    remoteConfig: ConfigSource,
    sessionTracker: SessionTracker,
    activityTracker: ActivityTrackerImpl,
    deviceInfo: DeviceInfo,
    analytics: AnalyticsApi,
) {
    /**
     * StorageInfo reads this file without a prefix, and the ccpa_ and easy_consent_ stores share
     * it under their prefixes.
     */
    private val prefs = PrefsFactory.preferences(context, "com.lorrafen.consent.CONSENT_SETTINGS")

    /** The CCPA choice, the applies flag and the IAB US-privacy string (default preferences). */
    private val ccpaSettings = CcpaSettings(
        PreferenceStore(prefs, "ccpa_"),
        PreferenceStore(PrefsFactory.preferences(context, context.packageName + "_preferences"))
    )

    /**
     * Runs its work on the shared background scope.
     */
    val appliesPreference = AppliesPreference(ccpaSettings, CoroutineScopes.backgroundScope)

    /**
     * Declared after appliesPreference so both exist before consentAnalytics, which reads them
     * from this container.
     */
    val manager: ConsentManagerImpl = ConsentManagerImpl(
        storageInfo = StorageInfo(PreferenceStore(prefs)),
        settings = ConsentStoreSettings(),
        appSettings = appSettings,
        consentStore = ConsentStore(PreferenceStore(prefs, "easy_consent_")),
        ccpaStore = EnumStore(ccpaSettings, null),
        gdprSettings = GdprSettings(ccpaSettings.appliesSetting),
        sessionTracker = sessionTracker,
        activityTracker = activityTracker,
        consent = consentManager,
        connectionManager = connectionManager,
    )

    /**
     * The same ConsentManager that the manager above also receives as consent.
     */
    val consentManager: ConsentManager = consentManager

    @JvmField
    val resourceProvider: ResourceProvider = ResourceProvider(context)

    val consentAnalytics: ConsentAnalytics = ConsentAnalytics(this, analytics)

    val deleteUserDataController = DeleteUserDataController()

    /** The flow state. */
    @JvmField
    val consent: ConsentState = manager.currentState

    /**
     * The reporter logs every event; the store listener acts on just one.
     */
    @JvmField
    val services: ConsentServices = ConsentServices(
        eventReporter = object : Listener {
            override fun onEvent(name: String, params: Map<String, String>) {
                ConsentLog.config("[ConsentManager] event $name $params")
            }
        },
        consentStore = object : Listener {
            /** Confirming the deletion (screen 2 of the delete dialog) deletes the user's data. */
            override fun onEvent(name: String, params: Map<String, String>) {
                // Both parts must match: gdpr_settings_delete_yes with screen "1" does nothing.
                // Subscribing here starts the deletion, and a failure is only logged.
                if (name == "gdpr_settings_delete_yes" && params["screen"] == "2") {
                    deleteUserDataController.deleteUserData()
                        .subscribe({}, { ConsentLog.severe("[ConsentManager] delete user data failed: $it") })
                }
            }
        },
    )
}
