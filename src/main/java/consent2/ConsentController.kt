package consent2

import io.reactivex.subjects.PublishSubject
import pref.Preference as ConsentPreference

/**
 * Abstract ConsentController class.
 *
 * @param storage [ConsentStorage] The storage to get and set data from
 */
abstract class ConsentController<ConsentState : BaseConsentState>(
    protected val storage: ConsentStorage<ConsentState>,
    scope: Any?,
) {

    /**
     * Emits whenever the consent state is set.
     */
    protected val events = PublishSubject.create<Unit>()

    /**
     * Consent Controller State
     */
    private val statePreference: ConsentPreference<ConsentState> = storage.getState()

    /**
     * Emits [Unit] whenever the consent state is set.
     */
    val changes: PublishSubject<Unit> = events

    /**
     * Returns the current consent state.
     */
    fun getState(): ConsentState = statePreference.get()

    var state: ConsentState
        @JvmName("readState") get() = getState()
        @JvmName("writeState") set(value) = setState(value)

    fun update(state: ConsentState) = setState(state)

    /**
     * Sets the state of Consent.
     */
    fun setState(newState: ConsentState) {
        // One time value is read up front so both timestamps match on the first state change.
        val currentTime = System.currentTimeMillis()
        statePreference.set(newState)
        // The first-modified timestamp is written only once, on the first change; later calls only
        // update the last-modified timestamp.
        if (!storage.getFirstModifiedTimestamp().isSet()) storage.getFirstModifiedTimestamp().set(currentTime)
        storage.getLastModifiedTimestamp().set(currentTime)
        //Emit Store Modified Event State
        events.onNext(Unit)
    }
}
