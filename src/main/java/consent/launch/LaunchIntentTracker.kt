package consent.launch

import android.content.Intent

/**
 * Keeps the intent the app was launched with (recorded by the splash).
 */
object LaunchIntentTracker {
    @Volatile
    var launchIntent: Intent? = null
        private set

    fun onLaunchIntent(intent: Intent?) {
        launchIntent = intent
    }
}
