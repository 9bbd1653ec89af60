package app.analytics.visibility

import p6.j0_2
import p6.k0_2

/**
 * Unlike the other visibilities, a is not overridden here, so k0_2's version applies.
 */
class ProtectedStaticVisibility(
    name: String,
    isPublicAPI: Boolean
) : k0_2(name, isPublicAPI) {
    override fun b(): String = "protected/*protected static*/"

    override fun c(): k0_2 = j0_2.g_2.c

    companion object { val PROTECTED_STATIC = ProtectedStaticVisibility("protected_static", isPublicAPI = true) }
}
