package analytics.csv

import okhttp3.Response

/**
 * Turns a successful response and its body text into the request's result.
 */
fun interface ResponseParser {
    operator fun invoke(response: Response, body: String): Any
}
