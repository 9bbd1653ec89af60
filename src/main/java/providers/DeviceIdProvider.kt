package providers

import android.app.Application
import com.adjust.sdk.Adjust
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * The attribution SDK's device id (Adjust's adid): it emits once the SDK has one.
 */
class DeviceIdProvider(private val application: Application) {
    val idFlow: Flow<String?> = callbackFlow {
        Adjust.getAdid { adid -> trySend(adid) }
        awaitClose()
    }
}
