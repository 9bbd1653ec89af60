package descriptors.context

import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.AbstractReceiverValue as AbstractReceiverContext
import kotlin.reflect.jvm.internal.impl.types.KotlinType as AbstractEntrySpec
import kotlin.reflect.jvm.internal.impl.load.java.lazy.TypeParameterResolver
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor as Declaration
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ReceiverValue as Config

class DeclarationReceiverContext(descriptor: DeclarationDescriptor?, receiverType: AbstractEntrySpec, override val typeParameterResolver: TypeParameterResolver?,
                                                   config: Config?) : AbstractReceiverContext(receiverType, config), TypeParametersResolverContext
{
  // A non-null descriptor that is not a Declaration throws ClassCastException here; null stays
  // null.
  val declaration: Declaration? = descriptor as Declaration?

  override fun toString() = "Cxt { $declaration }"
}
