/*
 * Suspending single-method interface that maps any value to another, used by TransformCollector.
 */
package transform

fun interface Transformer {
    suspend fun transform(value: Any?): Any?
}
