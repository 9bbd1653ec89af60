/*
 * Kind branch with five singleton projection cases, each printing its object name, for example
 * "StarProjection".
 */
package descriptor2

internal sealed class ProjectionKind : Kind() {
    object StarProjection : ProjectionKind()

    object InProjection : ProjectionKind()

    object OutProjection : ProjectionKind()

    object InvariantProjection : ProjectionKind()

    object ErrorProjection : ProjectionKind()
}
