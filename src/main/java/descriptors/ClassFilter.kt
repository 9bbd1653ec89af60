package descriptors

import d7.r_2
import p6.e_2

/**
 * Decides whether a declaration of the given class is accepted.
 */
interface ClassFilter {
    /**
     * Rejects a class when classData.j().N(BuiltinNames.fqName) is true and accepts all others.
     */
    object NonAnnotatedClassFilter : ClassFilter {
        override fun accepts(classDescriptor: e_2, classData: r_2): Boolean =
            !classData.j().N(BuiltinNames.fqName)
    }

    object AcceptAllClassFilter : ClassFilter {
        override fun accepts(classDescriptor: e_2, classData: r_2): Boolean = true

    }

    fun accepts(classDescriptor: e_2, classData: r_2): Boolean
}
