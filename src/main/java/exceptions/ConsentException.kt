package exceptions

/**
 * An expected consent error: ConsentDialogHandler only logs it, even in debuggable builds.
 */
class ConsentException(message: String? = null, cause: Throwable? = null) : RuntimeException(message, cause)
