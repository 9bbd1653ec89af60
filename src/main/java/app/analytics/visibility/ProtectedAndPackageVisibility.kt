package app.analytics.visibility

import p6.j0_2
import p6.k0_2

class ProtectedAndPackageVisibility(
    name: String,
    isPublicAPI: Boolean
) : k0_2(name, isPublicAPI) {

    override fun c(): k0_2 = j0_2.g_2.c

    override fun b(): String = "protected/*protected and package*/"

    /**
     * Same mapping as PackageVisibility, except j0_2.b_2.c yields null rather than -1.
     */
    override fun a(visibility: k0_2): Int? = when {
        this == visibility -> 0
        visibility == j0_2.b_2.c -> null
        visibility == j0_2.e_2.c || visibility == j0_2.f_2.c -> 1
        else -> -1
    }

    companion object { val PROTECTED_AND_PACKAGE = ProtectedAndPackageVisibility("protected_and_package", isPublicAPI = true) }
}
