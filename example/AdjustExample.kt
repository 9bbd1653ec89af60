import adjust.AdjustAdapter
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.lorrafen.fcm.Fcm
import core.Core
import events.AnalyticsEvent
import events.EventInfo
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import session.SessionInfo

/**
 * The attribution adapter: started from the game's app token (a game's manifest gives it; the
 * library's leaves it empty), it sends an event with its adjust token to the Adjust stand-in,
 * which prints what it recorded.
 */
fun adjustExample(call: (String, Any?) -> Unit, deliver: () -> Unit) {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!
        .metaData.putString("com.lorrafen.AdjustAppToken", "abcdefghijkl")
    val adapter = AdjustAdapter(app, Fcm.holder.getInstance(app), Core.getInstance().adjustStateTracker())
    adapter.initialize()
    val data = Bundle().apply { putString("level", "3"); putInt("score", 1200) }
    adapter.sendEvent(AnalyticsEvent(data, "level_won"), EventInfo.Routing(listOf("adjust"), "abc123"))
    // the state tracker reads the SDK's session counters on its next retry
    val tracker = Core.getInstance().adjustStateTracker()
    repeat(100) { if (tracker.sessionInfoFlow.value.source == SessionInfo.Source.Initial) { Thread.sleep(20); deliver() } }
    val sdk = Adjust.getDefaultInstance().handler
    println("Adjust stand-in: environment ${sdk.config.getEnvironment()}, ${sdk.activityState}")
    println("Adjust stand-in recorded events: ${sdk.trackedEvents}")
    call("Core.adjustStateTracker().sessionInfoFlow", tracker.sessionInfoFlow.value)
}
