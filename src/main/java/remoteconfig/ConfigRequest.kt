package remoteconfig

import okhttp3.Request

/**
 * Fills in a request (url, headers, body) on the builder it is applied to.
 */
typealias ConfigRequest = Request.Builder.() -> Unit
