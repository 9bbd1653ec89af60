package transform

import kotlinx.coroutines.flow.FlowCollector

/** Passes each value on through the transformer. */
class TransformCollector<T>(private val downstream: FlowCollector<T>, private val transformer: Transformer) : FlowCollector<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: T) = downstream.emit(transformer.transform(value) as T)
}
