/*
 * A single shared IOException instance that reports a missing internet connection.
 */
package app.adconfig

import java.io.IOException

internal object NoInternetException : IOException("No internet")
