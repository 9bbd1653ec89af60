import android.app.Activity
import android.os.Looper
import androidx.test.platform.app.InstrumentationRegistry
import com.lorrafen.lifecycle.unity.LifecyclePlugin
import com.unity3d.player.UnityPlayer
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * LifecyclePlugin as Unity uses it: after LifecycleInit, a second activity opens over the Unity
 * host, the user leaves the app for longer than the 10 s session timeout and comes back; every
 * message Unity gets on the way is printed by its handler.
 */
fun lifecycleExample(call: (String, Any?) -> Unit, deliver: () -> Unit) {
    // the trackers work on background threads: give them a moment, then deliver to Unity
    val settle = { repeat(20) { Thread.sleep(10); deliver() } }
    call("LifecyclePlugin.LifecycleInit", LifecyclePlugin.LifecycleInit())
    settle()
    call("LifecyclePlugin.GetCurrentSessionId", LifecyclePlugin.GetCurrentSessionId())
    call("LifecyclePlugin.GetCurrentSessionNs", LifecyclePlugin.GetCurrentSessionNs())

    println("-- a second activity opens over the Unity host")
    val host = UnityPlayer.currentActivity
    val instrumentation = InstrumentationRegistry.getInstrumentation()
    instrumentation.callActivityOnPause(host)
    val activity = Robolectric.buildActivity(Activity::class.java).setup()
    instrumentation.callActivityOnStop(host)
    settle()
    println("-- home: the app goes to the background")
    activity.pause().stop()
    settle()
    println("-- 11 s later")
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
    settle()
    println("-- back to the app")
    activity.restart().resume()
    settle()
    call("LifecyclePlugin.GetCurrentSessionId", LifecyclePlugin.GetCurrentSessionId())
    call("LifecyclePlugin.GetCurrentSessionNs", LifecyclePlugin.GetCurrentSessionNs())
}
