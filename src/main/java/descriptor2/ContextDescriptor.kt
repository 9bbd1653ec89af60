/*
 * Describes a context with no name and no class. Equality holds between any two instances, and the
 * text is fixed. Every other property and method throws NullPointerException, hashCode included,
 * so an instance cannot serve as a key in a hash-based map or set.
 */
package descriptor2

import java.lang.annotation.Annotation

/**
 * Descriptor without class information; only [name], [equals] and [toString] are supported.
 */
internal class ContextDescriptor : Descriptor {
    override fun hashCode(): Int {
        throw NullPointerException()
    }

    override fun getElementAnnotations(index: Int): List<Annotation> {
        throw NullPointerException()
    }

    override val annotations: List<Annotation>
        get() = throw NullPointerException()
    override val elementsCount: Int
        get() = throw NullPointerException()
    override val isInline: Boolean
        get() = throw NullPointerException()
    override val isNullable: Boolean
        get() = throw NullPointerException()
    override val kind: Kind
        get() = throw NullPointerException()
    /**
     * Returns null instead of throwing, so name can always be read.
     */
    override val name: String?
        get() = null

    override fun getElementDescriptor(index: Int): Descriptor {
        throw NullPointerException()
    }

    override fun getElementIndex(name: String): Int {
        throw NullPointerException()
    }

    override fun getElementName(index: Int): String {
        throw NullPointerException()
    }

    override fun isElementOptional(index: Int): Boolean {
        throw NullPointerException()
    }

    /**
     * The class holds no state, so any two instances are equal. Null and other types are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is ContextDescriptor) return false
        return true
    }

    /**
     * Reports no class and no original, matching getCapturedKClass returning null for this type.
     */
    override fun toString(): String = "ContextDescriptor(kClass: null, original: null)"
}
