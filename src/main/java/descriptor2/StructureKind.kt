/*
 * Kind branch with four singleton structure cases: list, map, primitive and enum.
 */
package descriptor2

internal sealed class StructureKind : Kind() {
    object ListKind : StructureKind()

    object MapKind : StructureKind()

    object PrimitiveKind : StructureKind()

    object EnumKind : StructureKind()
}
