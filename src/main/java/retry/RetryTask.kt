package retry

/**
 * A task that is retried after a delay; [name] names it in the log.
 */
class RetryTask(@JvmField val name: String)
