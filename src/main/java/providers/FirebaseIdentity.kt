package providers

import com.google.firebase.installations.FirebaseInstallations
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.EventInfoLogs

/**
 * The Firebase installation id: [fetchId] asks Firebase for it, [idState] holds the latest one
 * (null until known) and [idFlow] follows it.
 */
class FirebaseIdentity(private val name: String) {
    val idState: MutableStateFlow<String?> = MutableStateFlow(null)

    /** Follows [idState]; a collector that finds no id yet asks Firebase once more. */
    val idFlow: Flow<String?> = idState.onSubscription {
        if (idState.value == null) fetchId()?.let { idState.value = it }
    }

    /** The id, or null when Firebase is not set up or cannot give one. */
    suspend fun fetchId(): String? {
        val task = try {
            FirebaseInstallations.getInstance().id
        } catch (e: RuntimeException) {
            EventInfoLogs.warning { "[$name] not available: ${e.message}" }
            return null
        }
        return suspendCancellableCoroutine { continuation ->
            task.addOnCompleteListener(Runnable::run) { done ->
                continuation.resume(if (done.isSuccessful) done.result else null)
            }
        }
    }
}
