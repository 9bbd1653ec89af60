package descriptors.context

import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.AbstractReceiverValue as AbstractReceiverContext
import kotlin.reflect.jvm.internal.impl.types.KotlinType as AbstractEntrySpec
import kotlin.reflect.jvm.internal.impl.load.java.lazy.TypeParameterResolver
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor

/**
 * Always passes a null config to the base context, unlike DeclarationReceiverContext.
 */
class ClassReceiverContext(val classDescriptor: ClassDescriptor?, receiverType: AbstractEntrySpec, override val typeParameterResolver: TypeParameterResolver?) : AbstractReceiverContext(receiverType, null), TypeParametersResolverContext {
  override fun toString() = "$type: Ctx { $classDescriptor }"
}
