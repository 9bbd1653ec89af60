package descriptors.context

import resolve.TypeParameterResolver

/**
 * The resolver may be null; both receiver contexts accept null.
 */
interface TypeParametersResolverContext: Config {
  val typeParameterResolver: TypeParameterResolver?
}
