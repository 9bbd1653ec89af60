package app.deeplink

import android.content.Intent

object DeepLinks {
    /** Reacts to an intent that may carry a deep link. */
    interface Handler {
        fun handle(intent: Intent?)
    }
}
