import android.net.NetworkCapabilities
import androidx.test.platform.app.InstrumentationRegistry
import app.lifecycle.ActivityStates
import core.Core
import app.web.ConnectionManager
import com.lorrafen.analytics.unity.AnalyticsPlugin
import ets.server.EtsServerStub
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The event server's stand-in: the start points the app at it ("ets.url"). */
val eventServer = EtsServerStub()

/**
 * Unity's custom events on their way to the event tracking service: they are stored, then sent in
 * a batch (the player has left the game, so the app is in the background and sends at once).
 * Prints what the event-server stand-in received.
 */
fun etsExample(call: (String, Any?) -> Unit, deliver: () -> Unit) {
    val server = eventServer
    // the system reports a validated Wi-Fi network
    val wifi = ShadowNetworkCapabilities.newInstance().also {
        shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }
    val connectivity = ConnectionManager.getInstance(RuntimeEnvironment.getApplication()).apply { networkState }.connectivityManager
    shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(ShadowNetwork.newInstance(7), wifi) }
    // the player leaves the game: the shown activities stop, and the app is in the background
    val tracker = Core.getInstance().activityTracker()
    tracker.activities.keyList.mapNotNull { tracker.activities[it] }.forEach { record ->
        val activity = record.activityRef.get() ?: return@forEach
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        if (record.state == ActivityStates.RESUMED) instrumentation.callActivityOnPause(activity)
        if (record.state == ActivityStates.RESUMED || record.state == ActivityStates.PAUSED) instrumentation.callActivityOnStop(activity)
    }
    call("AnalyticsPlugin.AnalyticsSendEvent", AnalyticsPlugin.AnalyticsSendEvent("level_won", """{"score":"1200"}"""))
    call("AnalyticsPlugin.AnalyticsSendEvent", AnalyticsPlugin.AnalyticsSendEvent("shop_open", ""))
    val end = System.currentTimeMillis() + 15_000
    while (server.events().size < 2 && System.currentTimeMillis() < end) {
        deliver()
        Thread.sleep(50)
    }
    server.requests.forEach { println("event server received $it") }
    server.close()
}
