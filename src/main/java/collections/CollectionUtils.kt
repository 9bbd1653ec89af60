package collections

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.utils.SmartList
import kotlin.collections.LinkedHashSet

/** Adds [collection2] to [collection1], reusing [collection1] when it already is a [LinkedHashSet]. */
fun <T> merge(collection1: Collection<T>?, collection2: Collection<T>): Collection<T>? {
    return when {
        // An empty second collection returns the first as is, even when it is null.
        collection2.isEmpty() -> collection1
        collection1 == null -> collection2
        // The LinkedHashSet passed in is changed in place, so the caller's set gains the new
        // elements.
        collection1 is LinkedHashSet<T> -> {
            collection1.addAll(collection2)
            collection1
        }
        else -> LinkedHashSet(collection1).apply { addAll(collection2) }
    }
}

/** Keeps the entries that are neither null nor [MemberScope.Empty.INSTANCE]. */
fun ArrayList<MemberScope?>.filterKnown(): SmartList<MemberScope> {
    val filtered = SmartList<MemberScope>()
    for (item in this) {
        // MemberScope.Empty is compared by identity.
        if (item != null && item !== MemberScope.Empty.INSTANCE) {
            filtered.add(item)
        }
    }
    return filtered
}
