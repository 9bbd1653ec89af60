/*
 * Outcome of a config fetch: new config text with an optional ETag, or unchanged.
 */
package app.adconfig

internal sealed class FetchResult {
    data class Success(
        val config: String,
        val eTag: String?,
    ) : FetchResult()

    data object NotModified : FetchResult()
}
