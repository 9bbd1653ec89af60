package collection

/**
 * A hash map that also keeps its keys in insertion order, so entries can be walked by index.
 */
class IndexedHashMap<K, V> {
    private val map = HashMap<K, V>()
    private val keys = ArrayList<K>()

    val size: Int
        get() = map.size

    val keyList: List<K>
        get() = keys

    operator fun get(key: K): V? = map[key]

    operator fun set(key: K, value: V) {
        if (!map.containsKey(key)) {
            keys.add(key)
        }
        map[key] = value
    }

    fun remove(key: K): V? {
        if (map.containsKey(key)) {
            keys.remove(key)
        }
        return map.remove(key)
    }
}
