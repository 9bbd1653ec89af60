/*
 * Drives the consent UI under Robolectric: the splash launcher and its deep links, the plugin
 * calls that open ConsentActivity, the page's URL actions, error dialogs, the load timeout, the
 * in-app browser and the Play Core update flow. startApp sets up the content providers and a Play
 * Services host with a fixed advertising id. endActivities ends every activity made through start
 * and clears the navigator's pending entries, because ConsentManager and other singletons outlive
 * each test's Application. Helpers pump the main looper in polling loops so fragment creation and
 * page loads can be awaited. settingsScreen opens ConsentActivity in a given mode and returns it
 * once its ConsentFragment has a view.
 */
package com.lorrafen.consentui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import app.browser.BrowserFragment
import app.browser.BrowserWebClient
import app.browser.ErrorType
import app.browser.ViewState as BrowserState
import app.consent.settings.ConsentState as CcpaState
import app.webpage.WebPageClient
import appupdate.UpdateManager
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.firebase.provider.FirebaseInitProvider
import com.lorrafen.consent2.ui.consent.ConsentActivity
import com.lorrafen.consent2.unity.ConsentPlugin
import com.lorrafen.identification.PlayServicesHost
import com.lorrafen.modules.ModulesInitializer
import com.lorrafen.template.SplashActivity
import com.lorrafen.template.TemplateActivity
import com.ob.eb.word.game.R
import common.SingletonHolder
import consent.ConsentManager
import consent.ui.ConsentScreenType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import privacysettings.ConsentFragment
import privacysettings.ViewState

@RunWith(RobolectricTestRunner::class)
class ConsentUiTest {
    companion object {
        /**
         * The Application seen by the previous test, so startApp can tell when Robolectric has
         * swapped it.
         */
        private var trackedApp: android.app.Application? = null
    }

    /**
     * A getter, not a stored value, since each test runs on a new Application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startApp() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        Robolectric.setupContentProvider(ModulesInitializer::class.java)
        // This advertising id is the value the settings test expects in the setup URL.
        PlayServicesHost.install(app, "38400000-8cf0-11bd-b23e-10b96e40000d")
        // the singletons outlive a test's Application: their activity tracker follows the new one
        if (trackedApp != null && trackedApp !== app) app.registerActivityLifecycleCallbacks(ConsentManager.getInstance().activityTracker)
        // Recorded after the check, so the next test compares against this one; the first test
        // adds no callback.
        trackedApp = app
    }

    /** The activities a test started end with it, as they would leave the screen. */
    @After
    fun endActivities() {
        // Reversed so later screens end before the ones under them; runCatching keeps one failing
        // teardown from skipping the rest.
        started.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        // Clearing lets a test call endActivities itself before JUnit calls it again, without
        // ending a controller twice.
        started.clear()
        // screens ended without their back leave their entries in the process-wide navigator
        ConsentManager.getInstance().navigator.pendingEntries.clear()
    }

    /**
     * Every controller made by start, in start order; endActivities reads and clears it.
     */
    private val started = mutableListOf<ActivityController<out Activity>>()

    /**
     * setup runs create, start, postCreate, resume and visible, so the returned activity is
     * resumed and is ended after the test.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(type, intent).setup().also { started += it }

    /** Idles the main looper until [done] or [seconds]. */
    private fun waitFor(seconds: Int = 5, done: () -> Boolean): Boolean {
        // 20 rounds of 50 ms per second: the default of 5 gives 100 rounds, about 5 s plus the
        // time spent idling.
        repeat(seconds * 20) {
            // Idling runs the posted main-thread work first, so callbacks that make the condition
            // true get to run before it is checked.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(50)
        }
        // Callers wrap the result in assertTrue, so a timeout fails the test there.
        return false
    }

    /** The activity ShowPrivacySettings/ShowPrivacyPreferences starts over the current one. */
    private fun openedOver(show: () -> Unit): Intent? {
        val game = start(Activity::class.java).get()
        show()
        // Robolectric records the intent without launching it; null if the call started nothing.
        return shadowOf(game).nextStartedActivity
    }

    private fun settingsScreen(mode: ConsentScreenType): Pair<ActivityController<ConsentActivity>, ConsentFragment> {
        // The mode extra picks the screen ConsentActivity shows.
        val intent = Intent(app, ConsentActivity::class.java).putExtra("mode", mode)
        val controller = start(ConsentActivity::class.java, intent)
        var fragment: ConsentFragment? = null
        // The fragment is added after setup, so each round looks it up again until its view exists
        // and keeps it in the outer variable.
        assertTrue(waitFor {
            fragment = controller.get().supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? ConsentFragment
            fragment?.view != null
        })
        // Not null here, because waitFor returned true only once fragment had a view.
        return controller to fragment!!
    }

    private fun loadedUrl(fragment: ConsentFragment): String? =
        shadowOf(fragment.requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl

    @Test
    fun launcherRunsTheConsentFlowThenOpensTemplateActivity() {
        val splash = start(SplashActivity::class.java).get()
        var next: Intent? = null
        // SplashActivity starts TemplateActivity only once the consent flow is done, so the start
        // is polled.
        assertTrue(waitFor { next = shadowOf(splash).nextStartedActivity; next != null })
        assertEquals(TemplateActivity::class.java.name, next!!.component!!.className)
        assertTrue(splash.isFinishing)
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, splash.requestedOrientation)
        // the finished first flow passes the initial check
        assertTrue(ConsentManager.getInstance().impl.manager.storageInfo.readInitialCheck().get())
    }

    @Test
    fun theLauncherTakesLorrafenLinksAndTheCrashCheckLinkEndsInAnArithmeticException() {
        val link = { uri: String -> Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE) }
        // setPackage limits resolution to this app, so a match means its own manifest sends the
        // scheme to SplashActivity.
        val opens = app.packageManager.resolveActivity(link("lorrafen://analyticscheck_7").setPackage(app.packageName), 0)
        assertEquals(SplashActivity::class.java.name, opens?.activityInfo?.name)
        // A level link starts the launcher normally; only the analyticscheck link throws.
        start(SplashActivity::class.java, link("lorrafen://level_7"))
        assertThrows(ArithmeticException::class.java) {
            // Only create is called, so the exception is raised while the activity is created with
            // that link.
            Robolectric.buildActivity(SplashActivity::class.java, link("lorrafen://analyticscheck_7")).create()
        }
    }

    @Test
    fun theUpdateCheckStartsPlayCoresFlexibleUpdateFlow() {
        // Play Core's own fake answers the update check
        val fake = FakeAppUpdateManager(app)
        // Clears the holder's cached instance by reflection, so the next getInstance builds
        // UpdateManager around the fake instead of returning one from an earlier test.
        SingletonHolder::class.java.getDeclaredField("created").apply { isAccessible = true }.set(UpdateManager, null)
        UpdateManager.getInstance(fake)
        // The fake now reports an update with version code 2.
        fake.setUpdateAvailable(2)
        val (controller, _) = settingsScreen(ConsentScreenType.PRIVACY_SETTINGS)
        controller.get().viewModel.checkForAppUpdate()
        // The fake shows its confirmation dialog only when a flexible update flow is started.
        assertTrue(waitFor { fake.isConfirmationDialogVisible })
    }

    @Test
    fun showPrivacySettingsOpensTheSettingsPageWithItsSetupParams() {
        val intent = openedOver { ConsentPlugin.ShowPrivacySettings() }!!
        assertEquals(ConsentActivity::class.java.name, intent.component!!.className)
        assertEquals(ConsentScreenType.PRIVACY_SETTINGS, intent.getSerializableExtra("mode"))

        // The recorded intent was never launched, so the screen is started here with the same
        // mode.
        val (_, fragment) = settingsScreen(ConsentScreenType.PRIVACY_SETTINGS)
        // Waits longer than the default because the URL is loaded after the fragment's view
        // exists.
        assertTrue(waitFor(20) { loadedUrl(fragment) != null })
        val url = Uri.parse(loadedUrl(fragment))
        assertEquals("/setup", url.path)
        // The plain settings mode loads the setup page without a fragment, unlike the preferences
        // mode, which adds preferences.
        assertNull(url.fragment)
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", url.getQueryParameter("advertising_id"))
        // The installation id isn't set by the test, so only its presence is checked.
        assertTrue(url.getQueryParameter("installation_id")!!.isNotEmpty())
    }

    @Test
    fun showPrivacyPreferencesOpensThePreferencesOnlyOverALiveActivity() {
        val intent = openedOver { ConsentPlugin.ShowPrivacyPreferences() }!!
        assertEquals(ConsentScreenType.PRIVACY_SETTINGS_NEW_LINK, intent.getSerializableExtra("mode"))
        val (_, fragment) = settingsScreen(ConsentScreenType.PRIVACY_SETTINGS_NEW_LINK)
        assertTrue(waitFor(20) { loadedUrl(fragment) != null })
        assertEquals("preferences", Uri.parse(loadedUrl(fragment)).fragment)

        // the game's activity is gone: nothing opens, nothing fails
        endActivities()
        // Built outside start so endActivities never touches it, and destroyed at once so no live
        // activity is left.
        val gone = Robolectric.buildActivity(Activity::class.java).setup()
        gone.pause().stop().destroy()
        ConsentPlugin.ShowPrivacyPreferences()
        // The call returns without throwing and starts nothing over the destroyed activity.
        assertNull(shadowOf(gone.get()).nextStartedActivity)
    }

    @Test
    fun pageActionsUpdateTheChoiceTitleEventsAndOpenLinks() {
        val (controller, fragment) = settingsScreen(ConsentScreenType.PRIVACY_SETTINGS)
        val viewModel = fragment.viewModel
        val manager = ConsentManager.getInstance().impl.manager

        // status=on moves the CCPA store to REJECTED and status=off moves it back to ACCEPTED;
        // true means the URL was taken as an action.
        assertTrue(viewModel.handleUrlAction("action://update-ccpa-settings?status=on"))
        assertEquals(CcpaState.REJECTED, manager.ccpaStore.state)
        assertTrue(viewModel.handleUrlAction("action://update-ccpa-settings?status=off"))
        assertEquals(CcpaState.ACCEPTED, manager.ccpaStore.state)

        viewModel.handleUrlAction("action://open?title=Privacy")
        assertEquals("Privacy", viewModel.titleLive.value)
        viewModel.handleUrlAction("action://open?title=")
        // An empty title becomes a single space.
        assertEquals(" ", viewModel.titleLive.value)

        // a deletion confirmed on screen 2 keeps the screen open on back
        viewModel.handleUrlAction("action://event?name=gdpr_settings_delete_yes&screen=2")
        // After this event, the queued navigation leaves no finish event, so the activity isn't
        // asked to close.
        viewModel.navigatePending()
        assertNull(viewModel.finishEventLive.value)

        // links open in the in-app browser; other URLs load in the page
        assertFalse(viewModel.handleUrlAction("https://consent.example/other"))
        assertTrue(viewModel.handleUrlAction("action://goto?url=https%3A%2F%2Fconsent.example%2Fprivacy.no-nav%23targeted_ad"))
        assertTrue(waitFor {
            controller.get().supportFragmentManager.findFragmentById(R.id.fragmentContainer) is BrowserFragment
        })
        val browser = controller.get().supportFragmentManager.findFragmentById(R.id.fragmentContainer) as BrowserFragment
        assertEquals("Privacy Policy", browser.requireArguments().getString("KEY_TITLE"))
    }

    @Test
    fun pageErrorsShowTheErrorDialogAndOkClosesTheScreen() {
        val (controller, fragment) = settingsScreen(ConsentScreenType.PRIVACY_SETTINGS)
        val webView = fragment.requireView().findViewById<WebView>(R.id.webView)!!
        var mainFrame = false
        // Only isForMainFrame changes, through mainFrame, so one request object serves both calls.
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://consent.example/setup")
            override fun isForMainFrame() = mainFrame
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // a missing image leaves the page up
        WebPageClient(fragment).onReceivedHttpError(webView, request, WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null))
        // The state change is posted to the main looper, so it is idled before the state is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(fragment.viewModel.stateLive.value is ViewState.Error)
        mainFrame = true
        // A main-frame failure sets an Error state with the connection error title and shows the
        // dialog.
        WebPageClient(fragment).onReceivedHttpError(webView, request, WebResourceResponse("text/html", "utf-8", 503, "Unavailable", null, null))
        shadowOf(Looper.getMainLooper()).idle()
        val state = fragment.viewModel.stateLive.value as ViewState.Error
        assertEquals(app.getString(R.string.eb_consent_site_connection_error_title), state.errorTitle)
        val dialog = fragment.dialog as androidx.appcompat.app.AlertDialog
        assertTrue(dialog.isShowing)

        // OK on the dialog finishes the whole activity, not just the dialog.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(waitFor { controller.get().isFinishing })
    }

    @Test
    fun aPageThatDoesNotLoadIn10SecondsTimesOut() {
        val (_, fragment) = settingsScreen(ConsentScreenType.PRIVACY_SETTINGS)
        // Starting a load by hand begins the timeout while the state stays ContentState.
        fragment.onPageLoadStarted()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(fragment.viewModel.stateLive.value is ViewState.ContentState)
        // 12 s covers the 10 s timeout plus the polling slack.
        assertTrue(waitFor(12) { fragment.viewModel.stateLive.value is ViewState.Error })
        assertNotNull(fragment.dialog)
    }

    @Test
    fun browserErrorsShowTheirMessages() {
        val (controller, fragment) = settingsScreen(ConsentScreenType.PRIVACY_SETTINGS)
        // An outside link swaps the page for the in-app browser fragment.
        fragment.viewModel.handleUrlAction("action://goto?url=https%3A%2F%2Fexample.org")
        var browser: BrowserFragment? = null
        assertTrue(waitFor {
            browser = controller.get().supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? BrowserFragment
            browser?.view != null
        })
        // A client built straight over the browser fragment, so its callbacks can be driven
        // without a real page load.
        val client = BrowserWebClient(browser!!)
        val webView = browser!!.requireView().findViewById<WebView>(R.id.webView)!!
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://example.org")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // with no mail app on the device, a mailto link does nothing
        shadowOf(app).checkActivities(true)
        // Delegation keeps the request and swaps only the URL; true means the client took the
        // mailto link, and no exception escapes it.
        assertTrue(client.shouldOverrideUrlLoading(webView, object : WebResourceRequest by request {
            override fun getUrl() = Uri.parse("mailto:privacy@example.org")
        }))
        // An HTTP error on the browser page shows the site connection message.
        client.onReceivedHttpError(webView, request, WebResourceResponse("text/html", "utf-8", 500, "Error", null, null))
        assertEquals(app.getString(R.string.eb_consent_site_connection_error_message),
            (browser!!.viewModel.state.value as BrowserState.Error).errorMessage)
        // A direct CONNECTION_ERROR shows the no-connection message instead, so the two paths keep
        // separate texts.
        browser!!.viewModel.showError(ErrorType.CONNECTION_ERROR)
        assertEquals(app.getString(R.string.eb_consent_browser_no_connection),
            (browser!!.viewModel.state.value as BrowserState.Error).errorMessage)
    }
}
