package app.model

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotated as Snapshotable
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope as Provider
import kotlin.reflect.jvm.internal.impl.types.AbstractStrictEqualityTypeChecker as Equality
import kotlin.reflect.jvm.internal.impl.types.TypeAttributes as Descriptor
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor as Meta
import kotlin.reflect.jvm.internal.impl.types.TypeProjection as Item
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType as Owner
import kotlin.reflect.jvm.internal.impl.types.AnnotationsTypeAttributeKt
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner as Config
import kotlin.reflect.jvm.internal.impl.types.checker.SimpleClassicTypeSystemContext as ComparisonContext
import kotlin.reflect.jvm.internal.impl.types.KotlinTypeKt
import kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker as SpecMarker

/**
 * Equality compares isRemote and owner, while the hash uses meta, items and isRemote.
 */
abstract class AbstractEntrySpec : Snapshotable, SpecMarker {
    var hashCache = 0
    final override fun equals(other: Any?) = if (this === other) true else if (other is AbstractEntrySpec) (isRemote == other.isRemote && Equality.INSTANCE.strictEqualTypes(ComparisonContext.INSTANCE, owner, other.owner)) else false
    /**
     * A computed hash of 0 is never cached, so it is recomputed on every call.
     */
    final override fun hashCode() = (if (hashCache != 0) hashCache else if (KotlinTypeKt.isError(owner)) super.hashCode() else {
        var result = meta.hashCode()
        result = 31 * result + items.hashCode()
        result = 31 * result + if (isRemote) 1 else 0
        result
    }).also { hashCache = it }
    abstract val owner : Owner
    abstract val meta : Meta
    abstract val items : List<Item>
    abstract val isRemote : Boolean
    abstract val descriptor : Descriptor
    abstract val provider : Provider
    final override fun getAnnotations() = AnnotationsTypeAttributeKt.getAnnotations(descriptor)
    abstract fun copyWith(config: Config) : AbstractEntrySpec
}
