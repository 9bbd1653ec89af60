package descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor

/**
 * Decides whether a declaration of the given class is accepted.
 */
interface ClassFilter {
    /**
     * Rejects a class when classData.annotations.hasAnnotation(BuiltinNames.fqName) is true and accepts all others.
     */
    object NonAnnotatedClassFilter : ClassFilter {
        override fun accepts(classDescriptor: ClassDescriptor, classData: SimpleFunctionDescriptor): Boolean =
            !classData.annotations.hasAnnotation(BuiltinNames.fqName)
    }

    object AcceptAllClassFilter : ClassFilter {
        override fun accepts(classDescriptor: ClassDescriptor, classData: SimpleFunctionDescriptor): Boolean = true

    }

    fun accepts(classDescriptor: ClassDescriptor, classData: SimpleFunctionDescriptor): Boolean
}
