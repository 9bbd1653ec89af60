/*
 * Suspend setter that stores a received value as the target appender's aiid.
 */
package modifiers

class IdentifierAiidCoroutine(private val target: IdentificationParamsAppender) {
    suspend fun run(value: String?) { target.aiid = value }
}
