package common

/**
 * Holds one instance, made from its argument on the first call that passes one. The calls
 * without an argument return that instance and throw [IllegalArgumentException] before it.
 */
open class SingletonHolder<T, A>(private val creator: (A) -> T) {
    @Volatile
    private var created: T? = null

    fun getInstance(arg: A): T = created ?: synchronized(this) {
        created ?: creator(arg).also { created = it }
    }

    fun get(arg: A): T = getInstance(arg)

    fun getInstance(): T = created ?: throw IllegalArgumentException("${javaClass.name} is not initialized")

    fun get(): T = getInstance()

    @get:JvmName("instanceValue")
    val instance: T get() = getInstance()
}
