package descriptors.context

import receiver.AbstractReceiverContext
import app.model.AbstractEntrySpec
import resolve.TypeParameterResolver
import descriptors.DeclarationDescriptor
import declarations.Declaration

class DeclarationReceiverContext(descriptor: DeclarationDescriptor?, receiverType: AbstractEntrySpec, override val typeParameterResolver: TypeParameterResolver?,
                                                   config: Config?) : AbstractReceiverContext(receiverType, config), TypeParametersResolverContext
{
  // A non-null descriptor that is not a Declaration throws ClassCastException here; null stays
  // null.
  val declaration: Declaration? = descriptor as Declaration?

  override fun toString() = "Cxt { $declaration }"
}
