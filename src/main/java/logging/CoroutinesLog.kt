package logging

/** Logs what the shared coroutine scopes catch. */
object CoroutinesLog : AppLogger("Coroutines", "com.lorrafen.coroutines")
