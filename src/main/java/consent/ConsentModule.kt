package consent

import android.content.Context

/**
 * The process start: the ModulesInitializer provider calls [initialize] before
 * Application.onCreate, which creates the process-wide singletons.
 */
object ConsentModule {
    lateinit var context: Context
        private set

    @JvmStatic
    fun initialize(context: Context) {
        this.context = context.applicationContext
    }
}
