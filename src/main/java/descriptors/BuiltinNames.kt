package descriptors

import kotlin.reflect.jvm.internal.impl.builtins.StandardNames

/**
 * NonAnnotatedClassFilter uses this value, so changing it changes which declarations are rejected.
 */
object BuiltinNames {
    // annotation whose presence makes NonAnnotatedClassFilter reject a declaration
    val fqName = StandardNames.FqNames.platformDependent
}
