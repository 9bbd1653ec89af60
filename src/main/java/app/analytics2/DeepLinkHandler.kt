/*
 * Handles intents whose data uri has the lorrafen scheme and a host starting with analyticscheck_
 * by throwing an ArithmeticException; every other intent returns with no effect.
 */
package app.analytics2

import app.deeplink.DeepLinks

import android.content.Intent

internal class DeepLinkHandler : DeepLinks.Handler {
    override fun handle(intent: Intent?) {
        // A null intent or an intent without data stops here.
        val uri = intent?.data ?: return
        if (uri.scheme != "lorrafen") return

        when {
            uri.host?.startsWith("analyticscheck_") == true -> {
                // Deliberately crashes the app with an ArithmeticException
                @Suppress("DIVISION_BY_ZERO")
                1 / 0
            }
        }
    }
}
