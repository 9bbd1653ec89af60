package descriptors.context

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ReceiverValue

/**
 * A ReceiverValue that exposes a class descriptor, which is never null.
 */
interface ClassDescriptorProvider: ReceiverValue {
  val classDescriptor: ClassDescriptor
}
