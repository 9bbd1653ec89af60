package app.consent.lat

import kotlinx.coroutines.flow.MutableStateFlow
import pref.Preference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Keeps the limit-ad-tracking flag: [latEnabled] stores it, [state] publishes it.
 */
class LatProvider(@JvmField val latEnabled: Preference<Boolean>) {

    /** Set while a refresh runs. */
    @JvmField
    val refreshing = AtomicBoolean(false)

    /** Starts from the stored flag. */
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val state: MutableStateFlow<LatState> = TaskRunner(this, 0).invoke() as MutableStateFlow<LatState>
}
