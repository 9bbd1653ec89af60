/*
 * Holds four retry delays, each 30, exposed to Java as a static field.
 */
package app.adconfig

object RetryIntervals {

    @JvmField
    val retryDelays = intArrayOf(30, 30, 30, 30)
}
