/*
 * Combines two boolean signals, returning true only when both are true.
 */
package batchsend

internal class AndCombiner {
    suspend operator fun invoke(left: Boolean, right: Boolean): Boolean {
        return left && right
    }
}
