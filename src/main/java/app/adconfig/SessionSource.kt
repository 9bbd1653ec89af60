/*
 * Tags a session with the source of its data, in three groups (activity, Adjust and consent), and
 * each case carries a fixed Int value. In the consent companion, Timeout returns ConsentUnknown
 * and Other returns ConsentDenied, so each compares equal to that object.
 */
package app.adconfig

sealed class SessionSource(val value: Int) {
    sealed class ActivitySource(value: Int) : SessionSource(value) {
        object InitialSource : ActivitySource(3)
    }

    sealed class AdjustSource(value: Int) : SessionSource(value) {
        object AdjustSourceActive : AdjustSource(7)

        object AdjustSourceIdle : AdjustSource(6)

        object AdjustSourcePending : AdjustSource(2)
    }

    sealed class ConsentSource(value: Int) : SessionSource(value) {
        object ConsentUnknown : ConsentSource(12)

        object ConsentDenied : ConsentSource(1)

        /** No internet. */
        object ConsentGranted : ConsentSource(4)

        companion object {
            val Timeout: ConsentSource get() = ConsentUnknown
            val Other: ConsentSource get() = ConsentDenied
        }
    }
}
