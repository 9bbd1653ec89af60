package consent.executor

import java.util.concurrent.Executor
import java.util.concurrent.Executors

object PluginExecutors {
    /** One thread, so that the plug-in's Unity work runs in order. */
    val single: Executor = Executors.newSingleThreadExecutor()
}
