/*
 * Declares a sealed, abstract branch of Kind that adds no members.
 */
package descriptor2

internal sealed class AbstractKind : Kind()
