import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import com.lorrafen.consent2.ui.consent.ConsentActivity
import com.lorrafen.consent2.unity.ConsentPlugin
import com.lorrafen.template.SplashActivity
import com.ob.eb.word.game.R
import com.lorrafen.identification.PlayServicesHost
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import privacysettings.ConsentFragment

/**
 * Starts the app from its launcher (SplashActivity: the consent splash flow, then the game's
 * activity), then calls ConsentPlugin.ShowPrivacySettings() as Unity does, printing which screen
 * and which page URL opened.
 */
fun consentUiExample() {
    fun idleUntil(seconds: Int, done: () -> Boolean) {
        repeat(seconds * 20) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    // Robolectric keeps one process-wide list of started activities: drop what earlier calls left
    // there (e.g. the permission request of Unity's RequestNotificationPermission)
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
    val launcher = Robolectric.buildActivity(SplashActivity::class.java).setup()
    val splash = launcher.get()
    var main: Intent? = null
    idleUntil(10) { main = shadowOf(splash).nextStartedActivity; main != null }
    println("launcher: SplashActivity opened ${main?.component?.shortClassName}, splash finishing=${splash.isFinishing}")
    // the finished splash leaves the screen
    launcher.pause().stop().destroy()

    // a device's Play services answer the ad-info part of the page's setup params
    PlayServicesHost.install(RuntimeEnvironment.getApplication(), "38400000-8cf0-11bd-b23e-10b96e40000d")
    // the game's activity (the Unity player) is the current one when Unity calls
    val game = Robolectric.buildActivity(Activity::class.java).setup().get()
    ConsentPlugin.ShowPrivacySettings()
    val opened = shadowOf(game).nextStartedActivity
    println("ShowPrivacySettings: opened ${opened?.component?.shortClassName} mode=${opened?.getSerializableExtra("mode")}")
    if (opened == null) return

    val screen = Robolectric.buildActivity(ConsentActivity::class.java, opened).setup().get()
    var url: String? = null
    idleUntil(20) {
        val fragment = screen.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? ConsentFragment
        url = fragment?.view?.findViewById<WebView>(R.id.webView)?.let { shadowOf(it).lastLoadedUrl }
        url != null
    }
    val fragment = screen.supportFragmentManager.findFragmentById(R.id.fragmentContainer)
    println("ShowPrivacySettings: screen ${fragment?.javaClass?.simpleName} loads $url")
}
