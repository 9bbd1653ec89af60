/*
 * Merges the settings and GDPR flags into one enabled state and logs both; the result is true only
 * when both are true.
 */
package batchsend

internal class ConfigStateCombiner(
    private val controller: EventRegistrationController
) : suspend (Boolean, Boolean) -> Boolean {
    override suspend fun invoke(settings: Boolean, gdpr: Boolean): Boolean {
        controller.logger.config { "[REG] Controller state: config=$settings, gdpr=$gdpr" }
        return settings && gdpr
    }
}
