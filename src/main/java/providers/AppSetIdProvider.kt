/*
 * A cold flow: each collection asks Play services for the app-set id and emits it once.
 */
package providers

import android.content.Context
import com.google.android.gms.appset.AppSet
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The app-set id from Play services, asked for when the flow is collected.
 */
class AppSetIdProvider(private val context: Context) {
    val idFlow: Flow<String> = flow {
        val task = AppSet.getClient(context).appSetIdInfo
        // The listener runs on the completing thread; a failed task resumes with its exception, or
        // an IllegalStateException when it has none, and collection then throws.
        emit(suspendCancellableCoroutine { continuation ->
            task.addOnCompleteListener(Runnable::run) { done ->
                if (done.isSuccessful) continuation.resume(done.result.id)
                else continuation.resumeWithException(done.exception ?: IllegalStateException("app set id"))
            }
        })
    }
}
