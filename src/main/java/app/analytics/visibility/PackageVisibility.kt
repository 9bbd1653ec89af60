package app.analytics.visibility

import p6.j0_2
import p6.k0_2

class PackageVisibility(
    name: String,
    isPublicAPI: Boolean
) : k0_2(name, isPublicAPI) {

    override fun c(): k0_2 = j0_2.g_2.c

    override fun b(): String = "public/*package*/"

    /**
     * Returns 0 for this instance, 1 for j0_2.e_2.c or j0_2.f_2.c, and -1 otherwise.
     */
    override fun a(visibility: k0_2): Int? = when(visibility) {
        this -> 0
        j0_2.e_2.c,
        j0_2.f_2.c -> 1
        else -> -1
    }

    companion object { val PACKAGE = PackageVisibility("package", isPublicAPI = false) }
}
