package app.lock

/**
 * Thread ids are unique only among live threads and may be reused later.
 */
object ThreadUtils {
    /**
     * Возвращает идентификатор потока, который в настоящее время выполняет [Thread.currentThread].
     */
    @JvmStatic
    fun currentThreadId(): Long = Thread.currentThread().id
}
