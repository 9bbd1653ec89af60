package descriptors.context

import receiver.AbstractReceiverContext
import app.model.AbstractEntrySpec
import resolve.TypeParameterResolver
import descriptors.ClassDescriptor

/**
 * Always passes a null config to the base context, unlike DeclarationReceiverContext.
 */
class ClassReceiverContext(val classDescriptor: ClassDescriptor?, receiverType: AbstractEntrySpec, override val typeParameterResolver: TypeParameterResolver?) : AbstractReceiverContext(receiverType, null), TypeParametersResolverContext {
  override fun toString() = "$type: Ctx { $classDescriptor }"
}
