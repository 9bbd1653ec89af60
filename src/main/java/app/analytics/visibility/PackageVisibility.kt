/*
 * A Kotlin reflection Visibility named "package" that is not public API and normalizes to
 * Protected. Its ordering puts it above Private and PrivateToThis and below every other
 * visibility. PACKAGE is the shared instance.
 */
package app.analytics.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility

class PackageVisibility(
    name: String,
    isPublicAPI: Boolean
) : Visibility(name, isPublicAPI) {

    override fun normalize(): Visibility = Visibilities.Protected.INSTANCE

    override fun getInternalDisplayName(): String = "public/*package*/"

    /**
     * Returns 0 for this instance, 1 for Private or PrivateToThis, and -1 otherwise.
     */
    override fun compareTo(visibility: Visibility): Int? = when(visibility) {
        // A when with a subject compares branches with equals, so PACKAGE.compareTo(PACKAGE) gives
        // 0.
        this -> 0
        Visibilities.Private.INSTANCE,
        Visibilities.PrivateToThis.INSTANCE -> 1
        else -> -1
    }

    companion object { val PACKAGE = PackageVisibility("package", isPublicAPI = false) }
}
