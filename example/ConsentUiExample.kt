/*
 * Opens the privacy-settings screen the way Unity does, from the game's current activity, then
 * does Android's part by hand: it takes the intent the plug-in started, builds that activity under
 * Robolectric and runs the main looper until the consent fragment's web view has loaded a URL. It
 * prints the opened screen and its mode, then the fragment and the URL.
 */
import android.app.Activity
import android.os.Looper
import android.webkit.WebView
import com.lorrafen.consent2.ui.consent.ConsentActivity
import com.lorrafen.consent2.unity.ConsentPlugin
import com.ob.eb.word.game.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import privacysettings.ConsentFragment

/**
 * Calls ConsentPlugin.ShowPrivacySettings() as Unity does, printing which screen and which page
 * URL opened.
 */
fun consentUiExample() {
    // Makes up to seconds × 20 rounds, each idling the main looper and then sleeping 50 ms, so 20
    // gives about 20 s; it returns early once done() is true.
    fun idleUntil(seconds: Int, done: () -> Boolean) {
        repeat(seconds * 20) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    // the game's activity (the Unity player) is the current one when Unity calls
    val game = Robolectric.buildActivity(Activity::class.java).setup().get()
    ConsentPlugin.ShowPrivacySettings()
    val opened = shadowOf(game).nextStartedActivity
    println("ShowPrivacySettings: opened ${opened?.component?.shortClassName} mode=${opened?.getSerializableExtra("mode")}")
    // With no started activity there is no screen to build, so the example ends after printing
    // nulls.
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
