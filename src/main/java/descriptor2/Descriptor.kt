package descriptor2

import java.lang.annotation.Annotation

/**
 * Only name is nullable. ContextDescriptor throws from every member except name, equals and
 * toString.
 */
internal interface Descriptor {
    val kind: Kind

    val annotations: List<Annotation>

    /**
     * Whether the descriptor describes a nullable type.
     */
    val isNullable: Boolean

    /**
     * The name of the descriptor.
     */
    val name: String?

    /**
     * Returns `true` if the elements of this descriptor should be inlined.
     */
    val isInline: Boolean

    /**
     * Resolves an element name to its position, the inverse of getElementName.
     */
    fun getElementIndex(name: String): Int

    /**
     * The amount of the elements in this descriptor.
     */
    val elementsCount: Int

    fun getElementName(index: Int): String

    fun getElementAnnotations(index: Int): List<Annotation>

    fun getElementDescriptor(index: Int): Descriptor

    fun isElementOptional(index: Int): Boolean
}
