/*
 * Creates PrivacySettingsViewModel for ViewModelProvider. It picks the setup page host by whether
 * the app is debuggable, adds a fragment for the CCPA entry point and normalizes the URL through
 * OkHttp's HttpUrl. The stored dependencies are passed through unchanged.
 */
package privacysettings

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.db.FactoryTask
import app.deviceinfo.DeviceInfo
import app.util.ClockProvider
import app.util.isDebuggable
import consent.ConsentManager
import consent.ConsentStore
import resources.ResourceProvider
import identification.Identification
import navigation.OpenMode
import navigation.RouterAdapter
import okhttp3.HttpUrl.Companion.toHttpUrl

internal class PrivacySettingsViewModelFactory(
    private val context: Context,
    private val identification: Identification,
    private val consentManager: ConsentManager,
    private val supportAction: FactoryTask,
    private val settingsNavigator: RouterAdapter,
    private val analytics: ConsentStore,
    private val resourceProvider: ResourceProvider,
    private val clockProvider: ClockProvider,
    private val deviceInfo: DeviceInfo,
    private val urlType: OpenMode,
    private val appName: String
) : ViewModelProvider.Factory {

    /**
     * Creates a new instance of the given `Class`.
     *
     *
     *
     * @param modelClass a `Class` whose instance is requested
     * @param <T>        The type parameter for the ViewModel.
     * @return a newly created ViewModel
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Also matches when the requested class is a supertype of PrivacySettingsViewModel;
        // unrelated classes reach the throw at the end.
        if (modelClass.isAssignableFrom(PrivacySettingsViewModel::class.java)) {
            val baseUrl = if (context.isDebuggable) {
                "https://consent-test.example"
            } else {
                "https://consent.example"
            }
            // MAIN opens the page at its top, while CCPA adds the preferences fragment.
            val suffix = when (urlType) {
                OpenMode.MAIN -> ""
                OpenMode.CCPA -> "#preferences"
            }
            val url = "${baseUrl}/setup${suffix}".toHttpUrl().toString()
            // The cast to T is unchecked and relies on the isAssignableFrom test above.
            return PrivacySettingsViewModel(
                url = url,
                identification = identification,
                consentManager = consentManager,
                supportAction = supportAction,
                analytics = analytics,
                resourceProvider = resourceProvider,
                clockProvider = clockProvider,
                deviceInfo = deviceInfo,
                appName = appName,
                navigationProvider = settingsNavigator
            ) as T
        }

        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
