import com.adjust.sdk.Adjust
import core.Core

/**
 * The attribution SDK as the app's own adapter started it, from the game's app token: prints what
 * the Adjust stand-in recorded (the adid, the events with an adjust token, the push token that the
 * app forwarded) and the session counters that the state tracker read from it.
 */
fun adjustExample(call: (String, Any?) -> Unit, deliver: () -> Unit) {
    repeat(10) { Thread.sleep(50); deliver() }
    val sdk = Adjust.getDefaultInstance().handler
    println("Adjust stand-in: app token ${sdk.config.getAppToken()}, environment ${sdk.config.getEnvironment()}, ${sdk.activityState}")
    println("Adjust stand-in recorded events: ${sdk.trackedEvents}")
    println("Adjust stand-in push token: ${sdk.pushToken}")
    call("Core.adjustStateTracker().sessionInfoFlow", Core.getInstance().adjustStateTracker().sessionInfoFlow.value)
}
