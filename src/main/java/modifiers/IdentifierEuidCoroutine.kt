/*
 * Suspend setter that stores a received value as the target appender's euid.
 */
package modifiers

class IdentifierEuidCoroutine(private val target: IdentificationParamsAppender) {
    suspend fun run(value: String?) { target.euid = value }
}
