package descriptors.context

import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ReceiverValue

/**
 * A ReceiverValue that exposes a type; providedType is never null.
 */
interface TypeProvider: ReceiverValue {
  val providedType: KotlinType
}
