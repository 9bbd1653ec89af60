import android.Manifest.permission.CAMERA
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.lorrafen.ads.unity.AdsPlugin
import com.lorrafen.billing.unity.BillingPlugin
import com.lorrafen.crosspromo.unity.CrossPromoPlugin
import com.lorrafen.facebook.login.unity.FacebookLoginPlugin
import com.lorrafen.metrics.unity.MetricsPlugin
import com.lorrafen.modules.ModulesInitializer
import com.lorrafen.modules.unity.UnityPlugin
import com.lorrafen.rate.unity.RateDialogPlugin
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
 * Does Unity's part, and no more: under Robolectric, the Android host, it starts the app, calls
 * the plug-in's static methods as Unity's scripts do and prints what each returns, and prints
 * every message that reaches Unity. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
class UnityExample {
    private fun call(name: String, result: Any?) = println("$name -> ${if (result == Unit) "(no value)" else result}")

    private fun deliver() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun run() {
        // Android's part: the manifest's provider, then Unity's host activity, opened by a link
        Robolectric.setupContentProvider(ModulesInitializer::class.java)
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("game://level/7")).putExtra("source", "push")
        Robolectric.buildActivity(TemplateActivity::class.java, link).setup()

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
        consentUiExample()
        analyticsExample(::call, ::deliver)
        etsExample(::call, ::deliver)
        adjustExample(::call, ::deliver)
        stabilityExample(::call, ::deliver)
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(UnityExample::class.java)
            result.failures.forEach { println(it.trace) }
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
