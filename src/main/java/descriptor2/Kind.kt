/*
 * Sealed set of descriptor kinds. Each prints and hashes by its simple class name, for example
 * "ClassKind".
 */
package descriptor2

internal sealed class Kind {
    object ClassKind : Kind()

    object ObjectKind : Kind()

    final override fun hashCode(): Int = toString().hashCode()

    final override fun toString(): String = this::class.simpleName!!
}
