package descriptors.context

import app.model.AbstractEntrySpec

/**
 * A Config that exposes a type; providedType is never null.
 */
interface TypeProvider: Config {
  val providedType: AbstractEntrySpec
}
