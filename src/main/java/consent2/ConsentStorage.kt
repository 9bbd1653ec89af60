/*
 * Declares the three preferences a consent controller needs: the first and last modification
 * timestamps and the state.
 */
package consent2

import preference.ConsentPreferenceImpl

interface ConsentStorage<ConsentState : BaseConsentState> {

    fun getLastModifiedTimestamp(): ConsentPreferenceImpl<Long>

    fun getFirstModifiedTimestamp(): ConsentPreferenceImpl<Long>

    fun getState() : ConsentPreferenceImpl<ConsentState>
}
