package descriptors.context

import kotlin.reflect.jvm.internal.impl.types.KotlinType as AbstractEntrySpec
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ReceiverValue as Config

/**
 * A Config that exposes a type; providedType is never null.
 */
interface TypeProvider: Config {
  val providedType: AbstractEntrySpec
}
