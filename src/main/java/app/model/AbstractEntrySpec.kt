package app.model

import compare.Equality
import config.ComparisonContext
import config.Config
import markers.SpecMarker
import prefs.PrefsFactory
import providers.Provider
import snapshot.Snapshotable

/**
 * Equality compares isRemote and owner, while the hash uses meta, items and isRemote.
 */
abstract class AbstractEntrySpec : Snapshotable, SpecMarker {
    var hashCache = 0
    final override fun equals(other: Any?) = if (this === other) true else if (other is AbstractEntrySpec) (isRemote == other.isRemote && Equality.strictEquals(ComparisonContext, owner, other.owner)) else false
    /**
     * A computed hash of 0 is never cached, so it is recomputed on every call.
     */
    final override fun hashCode() = (if (hashCache != 0) hashCache else if (PrefsFactory.usesIdentityHash(this)) super.hashCode() else {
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
    final override fun toSnapshot() = Snapshots.snapshotOf(descriptor)
    abstract fun copyWith(config: Config) : AbstractEntrySpec
}
