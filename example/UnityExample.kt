import com.lorrafen.billing.unity.BillingPlugin
import com.lorrafen.crosspromo.unity.CrossPromoPlugin
import com.lorrafen.facebook.login.unity.FacebookLoginPlugin
import com.lorrafen.metrics.unity.MetricsPlugin
import com.lorrafen.rate.unity.RateDialogPlugin
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Does Unity's part, and no more: under Robolectric, the Android host, it calls the plug-in's
 * static methods as Unity's scripts do and prints what each returns.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
class UnityExample {
    private fun call(name: String, result: Any?) = println("$name -> ${if (result == Unit) "(no value)" else result}")

    @Test
    fun run() {
        call("BillingPlugin.GetModuleVersion", BillingPlugin.GetModuleVersion())
        call("BillingPlugin.EasyStoreInit", BillingPlugin.EasyStoreInit("{}"))
        call("CrossPromoPlugin.CrossPromoShow", CrossPromoPlugin.CrossPromoShow())
        call("FacebookLoginPlugin.Facebook_IsLoggedIn", FacebookLoginPlugin.Facebook_IsLoggedIn())
        call("MetricsPlugin.IncMetric", MetricsPlugin.IncMetric("level", "1"))
        call("RateDialogPlugin.RateDialogShow", RateDialogPlugin.RateDialogShow())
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
