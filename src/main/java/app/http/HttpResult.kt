package app.http

/**
 * Outcome of one HTTP call: a value for a handled answer, the status code of an error answer, or
 * the throwable of a call that did not complete.
 */
sealed class HttpResult<out T> {
    data class Success<out T>(val value: T) : HttpResult<T>()

    data class HttpError(val code: Int) : HttpResult<Nothing>()

    data class Failure(val throwable: Throwable) : HttpResult<Nothing>()
}
