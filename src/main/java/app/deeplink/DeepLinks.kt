package app.deeplink

import android.content.Intent
import java.util.concurrent.CopyOnWriteArrayList

/** Hands each intent that may carry a deep link to every registered handler. */
object DeepLinks {
    private val handlers = CopyOnWriteArrayList<Handler>()

    fun register(handler: Handler) {
        handlers.add(handler)
    }

    fun handle(intent: Intent?) {
        handlers.forEach { it.handle(intent) }
    }

    /** Reacts to an intent that may carry a deep link. */
    interface Handler {
        fun handle(intent: Intent?)
    }
}
