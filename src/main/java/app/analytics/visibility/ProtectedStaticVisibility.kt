package app.analytics.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility

/**
 * Unlike the other visibilities, compareTo is not overridden here, so Visibility's version applies.
 */
class ProtectedStaticVisibility(
    name: String,
    isPublicAPI: Boolean
) : Visibility(name, isPublicAPI) {
    override fun getInternalDisplayName(): String = "protected/*protected static*/"

    override fun normalize(): Visibility = Visibilities.Protected.INSTANCE

    companion object { val PROTECTED_STATIC = ProtectedStaticVisibility("protected_static", isPublicAPI = true) }
}
