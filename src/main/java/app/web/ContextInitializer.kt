package app.web

import android.content.Context

/**
 * Gives the application context of [context]; [kind] is the initialiser's slot number (0).
 */
internal class ContextInitializer(private val context: Context, private val kind: Int) : () -> Context {
    override fun invoke(): Context = context.applicationContext
}
