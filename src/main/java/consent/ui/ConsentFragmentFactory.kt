package consent.ui

import analytics2.AnalyticsApi
import android.app.ActivityManager
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.browser.BrowserFragment
import consent.ConsentManager
import identification.Identification
import navigation.Navigator
import privacysettings.ConsentFragment
import resources.ResourceProvider
import ui.consent.ConsentDialogHandler

/**
 * Override of FragmentFactory used for inflating Fragments with a dependency:
 * - Browser
 * - Consent
 */
class ConsentFragmentFactory(
    private val context: Context,
    private val activityManager: ActivityManager,
    private val consent: ConsentManager,
    private val analytics: AnalyticsApi,
    private val identification: Identification
) : FragmentFactory() {

    /**
     * The label is loaded once, when the factory is constructed.
     */
    private val appName = context.applicationInfo.loadLabel(context.packageManager).toString()

    /**
     * Matches fully qualified class names. Any other name falls back to the default reflective
     * no-argument construction.
     */
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
        when (className) {
            // Each instantiation creates a fresh Navigator and ResourceProvider.
            BrowserFragment::class.java.name -> {
                BrowserFragment(
                    navigator = Navigator(consent.consentFlowAlias),
                    consentTracker = consent.impl.consentTracker,
                    resourceProvider = ResourceProvider(context)
                )
            }
            // This factory is handed to the dialog handler, so fragments it creates get the same
            // dependencies.
            ConsentFragment::class.java.name -> {
                ConsentFragment(
                    consentDialogHandler = ConsentDialogHandler(this, 1),
                    resourceProvider = ResourceProvider(context)
                )
            }

            else -> super.instantiate(classLoader, className)
        }
}
