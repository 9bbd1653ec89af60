package firebase

import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CompletableDeferred
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Gate in front of Crashlytics: messages, keys and exceptions reach it only once Firebase is
 * initialized ([markInitialized]) and reporting is enabled; before that they are dropped.
 */
object FirebaseHelper {

    @JvmField
    val isInitialized = AtomicBoolean(false)

    /** Crashlytics collection is on unless something turns it off. */
    @JvmField
    val isEnabled = AtomicBoolean(true)

    /** Completed once Firebase is up; awaited by Fcm before it observes the token. */
    val initialized = CompletableDeferred<Unit>()

    fun markInitialized() {
        isInitialized.set(true)
        initialized.complete(Unit)
    }

    private fun isActive(): Boolean = isInitialized.get() && isEnabled.get()

    @JvmStatic
    fun log(message: String) {
        if (isActive()) {
            FirebaseCrashlytics.getInstance().log(message)
        }
    }

    @JvmStatic
    fun logException(exception: Throwable) {
        if (isActive()) {
            FirebaseCrashlytics.getInstance().recordException(exception)
        }
    }
}
