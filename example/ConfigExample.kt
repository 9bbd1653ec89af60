import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.util.AndroidUtils
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.lorrafen.config.unity.ConfigPlugin
import config.server.ConfigServerStub
import identification.Identification
import kotlinx.coroutines.CompletableDeferred
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Unity's config call. A local stand-in of the config server serves an encrypted config. The app
 * sends its config request once a session runs (an activity is shown), the device is online and
 * Play services has answered the advertising id: the last two are given here through Robolectric,
 * which has neither. ConfigInit streams the bundled default config first, then the served one.
 */
fun configExample(call: (String, Any?) -> Unit, deliver: () -> Unit) {
    val served = AndroidUtils.encrypt("{\"extended_params\":{\"difficulty\":\"hard\"}}", ByteArray(16) { it.toByte() })
    ConfigServerStub(served, "etag-1").use { server ->
        System.setProperty("com.lorrafen.config.url", server.url)
        call("ConfigPlugin.ConfigInit", ConfigPlugin.ConfigInit())
        Robolectric.buildActivity(Activity::class.java).setup()
        // Android reports a validated Wi-Fi network
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(connectivity.activeNetwork!!, wifi) }
        // Play services answers the advertising id
        @Suppress("UNCHECKED_CAST")
        (Identification::class.java.getDeclaredField("storage").apply { isAccessible = true }
            .get(Identification.getInstance()) as CompletableDeferred<AdvertisingIdClient.Info>)
            .complete(AdvertisingIdClient.Info("38400000-8cf0-11bd-b23e-10b96e40000d", false))
        repeat(50) { Thread.sleep(100); deliver() }
        println("config server: ${server.requests.size} request(s), the app stored etag ${
            RuntimeEnvironment.getApplication().getSharedPreferences("com.lorrafen.config.CONFIG_SETTINGS", 0).getString("config_etag", null)}")
    }
}
