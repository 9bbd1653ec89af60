package descriptors.context

import descriptors.ClassDescriptor

/**
 * A Config that exposes a class descriptor, which is never null.
 */
interface ClassDescriptorProvider: Config {
  val classDescriptor: ClassDescriptor
}
