/*
 * Defines the base for type-like entries that expose annotations through their attributes and can
 * be rebuilt with a type refiner. Subclasses supply the owner, constructor, projections, remote
 * flag and scope, while equality and hashing are fixed here.
 */
package app.model

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotated
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.types.AbstractStrictEqualityTypeChecker
import kotlin.reflect.jvm.internal.impl.types.TypeAttributes
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType
import kotlin.reflect.jvm.internal.impl.types.AnnotationsTypeAttributeKt
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner
import kotlin.reflect.jvm.internal.impl.types.checker.SimpleClassicTypeSystemContext
import kotlin.reflect.jvm.internal.impl.types.KotlinTypeKt
import kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker

abstract class AbstractEntrySpec : Annotated, KotlinTypeMarker {
    /**
     * Caches the computed hash; 0 means not yet computed, so a hash that really is 0 is recomputed
     * on every call.
     */
    var hashCache = 0
    /**
     * Entries are equal when their remote flags match and their owner types are strictly equal
     * under the classic type system context.
     */
    final override fun equals(other: Any?) = if (this === other) true else if (other is AbstractEntrySpec) (isRemote == other.isRemote && AbstractStrictEqualityTypeChecker.INSTANCE.strictEqualTypes(SimpleClassicTypeSystemContext.INSTANCE, owner, other.owner)) else false
    /**
     * Error owners use the identity hash; otherwise meta, items and the remote flag are combined
     * with the 31 multiplier, and the result is cached.
     */
    final override fun hashCode() = (if (hashCache != 0) hashCache else if (KotlinTypeKt.isError(owner)) super.hashCode() else {
        var result = meta.hashCode()
        result = 31 * result + items.hashCode()
        result = 31 * result + if (isRemote) 1 else 0
        result
    }).also { hashCache = it }
    abstract val owner : UnwrappedType
    abstract val meta : TypeConstructor
    abstract val items : List<TypeProjection>
    abstract val isRemote : Boolean
    abstract val attributes : TypeAttributes
    abstract val memberScope : MemberScope
    final override fun getAnnotations() = AnnotationsTypeAttributeKt.getAnnotations(attributes)
    abstract fun copyWith(refiner: KotlinTypeRefiner) : AbstractEntrySpec
}
