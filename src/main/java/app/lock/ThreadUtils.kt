package app.lock

/**
 * Thread ids are unique only among live threads and may be reused later.
 */
object ThreadUtils {
    /**
     * Returns the id of the thread that runs this call ([Thread.currentThread]).
     */
    @JvmStatic
    fun currentThreadId(): Long = Thread.currentThread().id
}
