package batchsend

internal class PairAndCombiner {
    suspend operator fun invoke(qLeft: Boolean, qRight: Boolean): Boolean {
        // True only when both inputs are true; no other effect.
        return qLeft && qRight
    }
}
