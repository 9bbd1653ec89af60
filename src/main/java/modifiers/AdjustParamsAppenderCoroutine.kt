package modifiers

/**
 * Takes the no-op appender, so calling run never affects any event.
 */
class AdjustParamsAppenderCoroutine(private val modifier: NoopAdjustParamsAppender) {
    // Only touches the appender; the received value is not used
    suspend fun run(value: Any?) = modifier.run {  }
}
