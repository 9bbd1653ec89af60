/*
 * Creates fragments by class name when they are inflated or restored. The browser fragment gets a
 * router over the consent flow alias, the consent manager's resource provider as its consent
 * tracker, and a new resource provider. The consent fragment gets a dialog handler built on this
 * factory. Any other name goes to the default FragmentFactory, which creates it by reflection.
 */
package consent.ui

import analytics2.AnalyticsApi
import android.app.ActivityManager
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.browser.BrowserFragment
import consent.ConsentManager
import identification.Identification
import navigation.RouterAdapter
import privacysettings.ConsentFragment
import resources.ResourceProvider
import ui.consent.ConsentDialogHandler

/**
 * Override of FragmentFactory used for inflating Fragments with a dependency:
 * - Browser
 * - Consent
 */
internal class ConsentFragmentFactory(
    @JvmField internal val context: Context,
    @JvmField internal val activityManager: ActivityManager,
    @JvmField internal val consent: ConsentManager,
    @JvmField internal val analytics: AnalyticsApi,
    @JvmField internal val identification: Identification
) : FragmentFactory() {

    /**
     * Read once, when the factory is built, from the app label that the package manager resolves.
     */
    @JvmField
    internal val appName = context.applicationInfo.loadLabel(context.packageManager).toString()

    override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
        when (className) {
            // The match is on the exact fully qualified name, so a subclass falls through to the
            // default branch.
            BrowserFragment::class.java.name -> {
                BrowserFragment(
                    navigator = RouterAdapter(consent.consentFlowAlias),
                    consentTracker = consent.impl.resourceProvider,
                    resourceProvider = ResourceProvider(context)
                )
            }
            ConsentFragment::class.java.name -> {
                // Passes this factory to the handler. Each call also builds a fresh
                // ResourceProvider.
                ConsentFragment(
                    consentDialogHandler = ConsentDialogHandler(this, 1),
                    resourceProvider = ResourceProvider(context)
                )
            }

            else -> super.instantiate(classLoader, className)
        }
}
