package consent.launch

import android.content.Intent
import app.deeplink.DeepLinks

/**
 * Keeps the intent the app was launched with (recorded by the splash) and hands it to the deep-link
 * handlers.
 */
object LaunchIntentTracker {
    @Volatile
    var launchIntent: Intent? = null
        private set

    fun onLaunchIntent(intent: Intent?) {
        launchIntent = intent
        DeepLinks.handle(intent)
    }
}
