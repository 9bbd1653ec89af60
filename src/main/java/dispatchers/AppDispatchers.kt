/*
 * Shared coroutine dispatchers: main posts each block to the main Looper through a new Handler,
 * and the others map to the Dispatchers pools.
 */
package dispatchers

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher

object AppDispatchers {
    /** Android's main thread, through its Looper. */
    val main: CoroutineDispatcher = Executor { Handler(Looper.getMainLooper()).post(it) }.asCoroutineDispatcher()
    /**
     * The same dispatcher as default, not a separate pool.
     */
    val background: CoroutineDispatcher = Dispatchers.Default
    val default: CoroutineDispatcher = Dispatchers.Default
    val io: CoroutineDispatcher = Dispatchers.IO
}
