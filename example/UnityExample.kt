/*
 * A JUnit test under Robolectric that plays the Android host and Unity's scripts. run() first
 * prepares the app's meta-data, Play services and server URL, starts the content providers and the
 * launcher, waits for the launcher to start the next activity and brings that one up. It then
 * registers Unity's message handler, calls plug-in methods and the module example functions in
 * order, passing them call and deliver, so every step shares one running app. main runs the test
 * through JUnitCore and exits with 0 or 1.
 */
import android.Manifest.permission.CAMERA
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.lorrafen.ads.unity.AdsPlugin
import com.lorrafen.billing.unity.BillingPlugin
import com.lorrafen.crosspromo.unity.CrossPromoPlugin
import com.google.firebase.provider.FirebaseInitProvider
import com.lorrafen.facebook.login.unity.FacebookLoginPlugin
import com.lorrafen.identification.PlayServicesHost
import com.lorrafen.metrics.unity.MetricsPlugin
import com.lorrafen.modules.ModulesInitializer
import com.lorrafen.modules.unity.UnityPlugin
import com.lorrafen.rate.unity.RateDialogPlugin
import com.lorrafen.template.SplashActivity
import com.lorrafen.template.TemplateActivity
import com.lorrafen.unity.JavaMessageHandler
import com.lorrafen.wrappers.Crashlytics
import com.lorrafen.wrappers.EasyUtils
import com.lorrafen.wrappers.WrapperMessageSender
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Does the host's and Unity's part, and no more: under Robolectric, the Android host, it starts
 * the app as Android does, calls the plug-in's static methods as Unity's scripts do and prints what
 * each returns, and prints every message that reaches Unity. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
class UnityExample {
    /**
     * A Unit result, from a method that returns nothing, prints as "(no value)"; anything else
     * prints through its string form, null as "null".
     */
    private fun call(name: String, result: Any?) = println("$name -> ${if (result == Unit) "(no value)" else result}")

    /**
     * Runs the tasks queued on the main looper at the time of the call; posted work, messages for
     * Unity's handler included, waits until then.
     */
    private fun deliver() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun run() {
        // Android's part. The game's manifest gives its Adjust app token (the library's leaves it
        // empty), the device's Play services answer the advertising id, and the app's servers are
        // local stand-ins
        val app = RuntimeEnvironment.getApplication()
        // Writes the token into the application's meta-data through Robolectric's package manager,
        // before the providers below start the app.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!
            .metaData.putString("com.lorrafen.AdjustAppToken", "abcdefghijkl")
        PlayServicesHost.install(app, "38400000-8cf0-11bd-b23e-10b96e40000d")
        // Set before startup so the event tracking module reads the local event server's URL.
        System.setProperty("ets.url", eventServer.url)
        // the manifest's providers, then the launcher, opened by a link: its consent flow runs and
        // opens Unity's host activity
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        Robolectric.setupContentProvider(ModulesInitializer::class.java)
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("lorrafen://level/7")).putExtra("source", "push")
        val launcher = Robolectric.buildActivity(SplashActivity::class.java, link).setup()
        var main: Intent? = null
        // Waits at most 200 rounds of about 50 ms, about 10 s, for the launcher to start its next
        // activity; delivering first lets the consent flow's posted work run, and once main is set
        // the remaining rounds do nothing.
        repeat(200) { if (main == null) { deliver(); main = shadowOf(launcher.get()).nextStartedActivity; Thread.sleep(50) } }
        println("launcher: SplashActivity opened ${main?.component?.shortClassName}, splash finishing=${launcher.get().isFinishing}")
        // Pauses the launcher, brings up the next activity from its intent, then stops and
        // destroys the launcher, the order Android uses when one activity replaces another.
        launcher.pause()
        Robolectric.buildActivity(TemplateActivity::class.java, main).setup()
        launcher.stop().destroy()

        // Every message that later reaches Unity is printed through this handler when deliver()
        // runs.
        UnityPlugin.UnityInit("{\"logs\":true}", object : JavaMessageHandler {
            override fun onMessage(target: String, message: String) = println("Unity <- $target $message")
        })
        call("UnityPlugin.GetModuleStream", UnityPlugin.GetModuleStream())
        call("UnityPlugin.GetModuleVersion", UnityPlugin.GetModuleVersion())
        call("UnityPlugin.GetFeatures", UnityPlugin.GetFeatures().toList())
        call("UnityPlugin.getStreamVolume", UnityPlugin.getStreamVolume(3))
        call("UnityPlugin.isStreamMute", UnityPlugin.isStreamMute(3))
        call("UnityPlugin.HideStatusBar", UnityPlugin.HideStatusBar())
        call("UnityPlugin.ShowStatusBar", UnityPlugin.ShowStatusBar())
        call("WrapperMessageSender.SendMessage", WrapperMessageSender.SendMessage("EExample", "{\"posted\":true}"))
        call("WrapperMessageSender.SendMessage", WrapperMessageSender.SendMessage("EExample", "{\"posted\":false}", false))
        deliver()

        call("EasyUtils.GetDeeplink", EasyUtils.GetDeeplink())
        call("EasyUtils.GetLaunchParameters", EasyUtils.GetLaunchParameters())
        call("EasyUtils.IsPermissionGranted", EasyUtils.IsPermissionGranted(CAMERA))
        // Granted between the check and the request, so the first line shows the state before the
        // grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA)
        call("EasyUtils.RequestPermission", EasyUtils.RequestPermission(CAMERA))
        call("EasyUtils.RequestNotificationPermission", EasyUtils.RequestNotificationPermission())
        call("EasyUtils.IsNotificationPermissionGranted", EasyUtils.IsNotificationPermissionGranted())
        call("EasyUtils.GetInstallDate", EasyUtils.GetInstallDate())
        call("EasyUtils.GetDeviceScale", EasyUtils.GetDeviceScale())
        call("EasyUtils.GetTargetSdk", EasyUtils.GetTargetSdk())
        call("EasyUtils.GetIsDarkMode", EasyUtils.GetIsDarkMode())
        call("EasyUtils.GetStatusBarHeight", EasyUtils.GetStatusBarHeight())
        call("EasyUtils.GetPreferredLanguages", EasyUtils.GetPreferredLanguages())
        call("EasyUtils.GetPreferredLanguagesObsolete", EasyUtils.GetPreferredLanguagesObsolete())
        call("EasyUtils.IsEmojiSafe", EasyUtils.IsEmojiSafe())
        call("EasyUtils.SetStatusBarStyle", EasyUtils.SetStatusBarStyle(true))
        // Reset between two GetDeeplink calls, so the output shows the link before and after.
        call("EasyUtils.ResetDeeplink", EasyUtils.ResetDeeplink())
        call("EasyUtils.GetDeeplink", EasyUtils.GetDeeplink())
        call("Crashlytics.LogToFirebase", Crashlytics.LogToFirebase("level 7 started"))
        call("Crashlytics.SetFirebaseCustomValue", Crashlytics.SetFirebaseCustomValue("level", "7"))
        call("Crashlytics.LogUnityException", Crashlytics.LogUnityException(RuntimeException("example")))
        deliver()

        call("AdsPlugin.ShowInterstitial", AdsPlugin.ShowInterstitial("level_end"))
        call("AdsPlugin.GetBannerHeight", AdsPlugin.GetBannerHeight())
        call("BillingPlugin.GetModuleVersion", BillingPlugin.GetModuleVersion())
        call("BillingPlugin.EasyStoreInit", BillingPlugin.EasyStoreInit("{}"))
        call("CrossPromoPlugin.CrossPromoShow", CrossPromoPlugin.CrossPromoShow())
        call("FacebookLoginPlugin.Facebook_IsLoggedIn", FacebookLoginPlugin.Facebook_IsLoggedIn())
        call("MetricsPlugin.IncMetric", MetricsPlugin.IncMetric("level", "1"))
        call("RateDialogPlugin.RateDialogShow", RateDialogPlugin.RateDialogShow())

        // the modules, as Unity's scripts call them
        lifecycleExample(::call, ::deliver)
        identificationExample(::call, ::deliver)
        configExample(::call, ::deliver)
        abTestExample(::call, ::deliver)
        consentExample(::call, ::deliver)
        // This example idles the main looper itself, so it takes neither callback.
        consentUiExample()
        analyticsExample(::call, ::deliver)
        // It stops the shown activities, so the examples after it run with the app in the
        // background.
        etsExample(::call, ::deliver)
        stabilityExample(::call, ::deliver)
        adjustExample(::call, ::deliver)

        // the analytics crash-check link, as Android opens it: the launcher ends in the check's crash
        val check = Intent(Intent.ACTION_VIEW, Uri.parse("lorrafen://analyticscheck_7"))
        // runCatching keeps the exception thrown while the launcher is created for this link; call
        // prints that Throwable, or null if create() returned normally.
        call("SplashActivity(lorrafen://analyticscheck_7)", runCatching { Robolectric.buildActivity(SplashActivity::class.java, check).create() }.exceptionOrNull())
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // Each failure's stack trace is printed, and the process exit code tells whether the
            // test passed.
            val result = JUnitCore.runClasses(UnityExample::class.java)
            result.failures.forEach { println(it.trace) }
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
