/*
 * Consent controller that sets the applies flag to true when created, signals listeners through
 * events, and reads the flag back as a Boolean.
 */
package app.consent.settings

import consent2.ConsentController
import kotlinx.coroutines.CoroutineScope

internal class AppliesPreference(
    private val settings: ConsentSettings,
    scope: CoroutineScope
) : ConsentController<ConsentState>(settings, scope) {

    init {
        settings.appliesSetting.set(true)
        events.onNext(Unit)
    }

    val applies: Boolean
        get() = settings.appliesSetting.get() as Boolean
}
