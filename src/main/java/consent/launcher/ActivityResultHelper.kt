/*
 * Checks Play Core for an in-app update and, when a flexible one is allowed, starts its flow
 * through an activity-result launcher. launch gets the AppUpdateManager held by the UpdateManager
 * singleton, suspends on its appUpdateInfo Task through the private await adapter, and returns
 * whether Play Core started the flow. Callers share the one instance returned by get.
 */
package consent.launcher

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import appupdate.UpdateManager
import com.google.android.gms.tasks.Task
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Starts Play Core's in-app update flow from the consent screen.
 */
class ActivityResultHelper private constructor() {

    /**
     * Starts a flexible update through [launcher] when one is available; false when no flow
     * was started.
     */
    suspend fun launch(launcher: ActivityResultLauncher<IntentSenderRequest>): Boolean {
        val manager = UpdateManager.get().appUpdateManager
        val info = manager.appUpdateInfo.await()
        // Both checks must pass: an available update that allows only the immediate type still
        // returns false here.
        if (info.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE ||
            !info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
        ) {
            return false
        }
        return manager.startUpdateFlowForResult(info, launcher, AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE))
    }

    /**
     * Bridges a Play Tasks result into the coroutine: a failed task resumes with its exception,
     * any other with its result.
     */
    private suspend fun <T> Task<T>.await(): T = suspendCancellableCoroutine { continuation ->
        addOnCompleteListener { task ->
            val error = task.exception
            if (error == null) continuation.resume(task.result) else continuation.resumeWithException(error)
        }
    }

    companion object {
        /**
         * Built eagerly with the companion; the private constructor keeps it the only instance.
         */
        private val instance = ActivityResultHelper()

        @JvmStatic
        fun get(): ActivityResultHelper = instance
    }
}
