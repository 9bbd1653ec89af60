package app.config3

import java.util.concurrent.ThreadFactory

/** Makes threads that run at [Thread.MAX_PRIORITY]. */
class MaxPriorityThreadFactory : ThreadFactory {
    override fun newThread(r: Runnable): Thread = Thread(r, "config-parser").apply {
        priority = Thread.MAX_PRIORITY
    }
}
