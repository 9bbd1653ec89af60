/*
 * Fixed delay schedule that Identification passes to withRetry.
 */
package identification

object RetryDelays
{
    val delays = longArrayOf(5, 15, 30, 300)
}
