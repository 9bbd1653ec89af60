/*
 * Wraps a class descriptor as a receiver value whose type is the descriptor's default type.
 * Equality and hashing use only the descriptor, so two keys for the same descriptor match in maps
 * and sets.
 */
package descriptors.context

import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ReceiverValue

class ClassDescriptorKey(val descriptor: ClassDescriptor) : ReceiverValue, ClassDescriptorProvider {
  override val classDescriptor: ClassDescriptor get() = descriptor
  override fun getType(): KotlinType = descriptor.defaultType
  val defaultDescriptor: ClassDescriptor = descriptor

  override fun equals(other: Any?): Boolean = descriptor == (other as? ClassDescriptorKey)?.descriptor
  override fun hashCode(): Int = descriptor.hashCode()

  /**
   * type comes from getType, so this prints the descriptor's default type.
   */
  override fun toString() = "Class{$type}"
}
