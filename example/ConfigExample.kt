import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import analytics.serverevents.ServerEventRequest
import app.util.AndroidUtils
import com.lorrafen.config.unity.ConfigPlugin
import config.server.ConfigServerStub
import gameserver.ServerEventsServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Unity's config call. A local stand-in of the config server serves an encrypted config. The app
 * sends its config request once a session runs (an activity is shown), the device is online and
 * Play services has answered the advertising id: the device's network is given here through
 * Robolectric, which has none. ConfigInit streams the bundled default config first, then the served
 * one, which also turns the server's events on: the app loads them from the game server's
 * stand-in and sends each to its own service.
 */
fun configExample(call: (String, Any?) -> Unit, deliver: () -> Unit) {
    val served = AndroidUtils.encrypt("{\"extended_params\":{\"difficulty\":\"hard\"},\"analytics\":{\"server_side_events\":{\"enabled\":1}}}",
        ByteArray(16) { it.toByte() })
    val game = ServerEventsServer()
    game.events += ServerEventsServer.Event("bonus_granted", "ets", mapOf("amount" to "5"))
    game.events += ServerEventsServer.Event("abc123", "adjust", mapOf("level" to "7"))
    System.setProperty(ServerEventRequest.URL_PROPERTY, game.url)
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
        repeat(50) { Thread.sleep(100); deliver() }
        println("config server: ${server.requests.size} request(s), the app stored etag ${
            RuntimeEnvironment.getApplication().getSharedPreferences("com.lorrafen.config.CONFIG_SETTINGS", 0).getString("config_etag", null)}")
        println("game server: ${game.requests.size} server-events request(s), served ${game.events.map { "${it.name} (${it.service})" }}")
    }
    game.close()
}
