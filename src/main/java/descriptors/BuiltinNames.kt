package descriptors

/**
 * NonAnnotatedClassFilter uses this value, so changing it changes which declarations are rejected.
 */
object BuiltinNames {
    // annotation whose presence makes NonAnnotatedClassFilter reject a declaration
    val fqName = m6.m_2.a_2.z
}
