package descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor as e_2
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor as r_2

/**
 * Decides whether a declaration of the given class is accepted.
 */
interface ClassFilter {
    /**
     * Rejects a class when classData.annotations.hasAnnotation(BuiltinNames.fqName) is true and accepts all others.
     */
    object NonAnnotatedClassFilter : ClassFilter {
        override fun accepts(classDescriptor: e_2, classData: r_2): Boolean =
            !classData.annotations.hasAnnotation(BuiltinNames.fqName)
    }

    object AcceptAllClassFilter : ClassFilter {
        override fun accepts(classDescriptor: e_2, classData: r_2): Boolean = true

    }

    fun accepts(classDescriptor: e_2, classData: r_2): Boolean
}
