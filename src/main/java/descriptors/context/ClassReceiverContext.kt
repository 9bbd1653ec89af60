/*
 * Receiver value for a class context. It holds an optional class descriptor and an optional type
 * parameter resolver over the given receiver type.
 */
package descriptors.context

import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.AbstractReceiverValue
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.load.java.lazy.TypeParameterResolver
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor

/**
 * Always passes a null original to the base context, unlike DeclarationReceiverContext.
 */
class ClassReceiverContext(val classDescriptor: ClassDescriptor?, receiverType: KotlinType, override val typeParameterResolver: TypeParameterResolver?) : AbstractReceiverValue(receiverType, null), TypeParametersResolverContext {
  /**
   * classDescriptor may be null, and then it prints as "null" inside the braces.
   */
  override fun toString() = "$type: Ctx { $classDescriptor }"
}
