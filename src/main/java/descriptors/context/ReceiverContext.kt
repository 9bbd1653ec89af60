/*
 * Receiver value that can carry a type parameter resolver, which may be null. Both receiver
 * context classes implement it.
 */
package descriptors.context

import kotlin.reflect.jvm.internal.impl.load.java.lazy.TypeParameterResolver
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ReceiverValue

interface TypeParametersResolverContext: ReceiverValue {
  val typeParameterResolver: TypeParameterResolver?
}
