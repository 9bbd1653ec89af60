package descriptors.context

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ReceiverValue as Config

/**
 * A Config that exposes a class descriptor, which is never null.
 */
interface ClassDescriptorProvider: Config {
  val classDescriptor: ClassDescriptor
}
