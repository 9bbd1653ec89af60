package descriptors.context

import app.model.AbstractEntrySpec
import descriptors.ClassDescriptor

class ClassDescriptorKey(val descriptor: ClassDescriptor) : Config, ClassDescriptorProvider {
  override val classDescriptor: ClassDescriptor get() = descriptor
  override val type: AbstractEntrySpec get() = descriptor.defaultType
  val defaultDescriptor: ClassDescriptor = descriptor

  /**
   * Equality and hash use only the wrapped descriptor, so keys for equal descriptors match in
   * maps.
   */
  override fun equals(other: Any?): Boolean = descriptor == (other as? ClassDescriptorKey)?.descriptor
  override fun hashCode(): Int = descriptor.hashCode()

  override fun toString() = "Class{$type}"
}
