/*
 * Receiver value for a declaration context. It carries the receiver type, an optional type
 * parameter resolver and the declaration as a callable descriptor. Unlike ClassReceiverContext, it
 * passes its original receiver on to AbstractReceiverValue, so it can point back to the receiver
 * it was derived from.
 */
package descriptors.context

import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.AbstractReceiverValue
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.load.java.lazy.TypeParameterResolver
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ReceiverValue

class DeclarationReceiverContext(descriptor: DeclarationDescriptor?, receiverType: KotlinType, override val typeParameterResolver: TypeParameterResolver?,
                                                   original: ReceiverValue?) : AbstractReceiverValue(receiverType, original), TypeParametersResolverContext
{
  // A non-null descriptor that is not a CallableDescriptor throws ClassCastException here; null stays
  // null.
  val declaration: CallableDescriptor? = descriptor as CallableDescriptor?

  override fun toString() = "Cxt { $declaration }"
}
