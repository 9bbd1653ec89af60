/*
 * A Kotlin reflection Visibility named "protected_and_package" that counts as public API and
 * normalizes to Protected. It is ranked above Private and PrivateToThis and below the others.
 * PROTECTED_AND_PACKAGE is the shared instance.
 */
package app.analytics.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility

class ProtectedAndPackageVisibility(
    name: String,
    isPublicAPI: Boolean
) : Visibility(name, isPublicAPI) {

    override fun normalize(): Visibility = Visibilities.Protected.INSTANCE

    override fun getInternalDisplayName(): String = "protected/*protected and package*/"

    /**
     * Same mapping as PackageVisibility, except Internal yields null rather than -1.
     */
    override fun compareTo(visibility: Visibility): Int? = when {
        this == visibility -> 0
        // Yields null, not a rank, so callers comparing against Internal must handle a missing
        // answer.
        visibility == Visibilities.Internal.INSTANCE -> null
        visibility == Visibilities.Private.INSTANCE || visibility == Visibilities.PrivateToThis.INSTANCE -> 1
        else -> -1
    }

    companion object { val PROTECTED_AND_PACKAGE = ProtectedAndPackageVisibility("protected_and_package", isPublicAPI = true) }
}
