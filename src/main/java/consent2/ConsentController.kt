package consent2

import preference.ConsentPreference

/**
 * Abstract ConsentController class.
 *
 * @param storage [ConsentStorage] The storage to get and set data from
 */
abstract class ConsentController<ConsentState : BaseConsentState>(
    protected val storage: ConsentStorage<ConsentState>,
    scope: L7.a_2,
) {

    /**
     * Emits whenever the consent state is set.
     */
    private val events = I5.c_2<Unit>()

    /**
     * Consent Controller State
     */
    private val state: ConsentPreference<ConsentState> = storage.getState()

    /**
     * Emits [Unit] whenever the consent state is set.
     */
    val changes: I5.c_2<Unit> = events

    /**
     * Returns the current consent state.
     */
    fun getState(): ConsentState = state.get()

    /**
     * Sets the state of Consent.
     */
    fun setState(newState: ConsentState) {
        // One time value is read up front so both timestamps match on the first state change.
        val currentTime = System.currentTimeMillis()
        state.set(newState)
        // The first-modified timestamp is written only once, on the first change; later calls only
        // update the last-modified timestamp.
        if (!storage.getFirstModifiedTimestamp().isSet()) storage.getFirstModifiedTimestamp().set(currentTime)
        storage.getLastModifiedTimestamp().set(currentTime)
        //Emit Store Modified Event State
        events.e(Unit)
    }
}
