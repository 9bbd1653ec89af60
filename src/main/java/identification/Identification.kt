/*
 * Gathers device identifiers behind Identifier: advertising info from Google Play services,
 * Firebase, app set and device id flows, and a stored identity. Construction launches one
 * background load of advertising info with retries, and its result completes adInfoDeferred.
 * adInfoAsync, googleAdIdAsync and refreshAdId all await that single result and never reload it.
 * Only adInfoActualAsync starts a new load on each call. Callers get the shared instance through
 * the companion, which is built by IdentificationConstructor.
 */
package identification

import android.app.Application
import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.ads.identifier.AdvertisingIdClient.Info
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailabilityLight
import common.SingletonHolder
import common.withRetry
import dispatchers.AppDispatchers
import initializers.AdIdInitializer
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import providers.AppSetIdProvider
import providers.DeviceIdProvider
import providers.FirebaseIdentity
import app.analytics.coroutines.CoroutineScopes as IdentificationScopes
import store.IdentityStore

class Identification(context: Context): Identifier
{
    // The cast throws if applicationContext is not an Application. Play services calls and
    // DeviceIdProvider take this value.
    internal val application: Application = context.applicationContext as Application
    private val identity: IdentityStore = IdentityStore(context)
    // Completed once the advertising info has been loaded
    private val adInfoDeferred: CompletableDeferred<Info> = CompletableDeferred()
    // Suspends until init completes adInfoDeferred; every call returns that same first result.
    override val adInfoAsync: suspend () -> Info = { adInfoDeferred.await() }
    // Loads fresh info on each call rather than reading adInfoDeferred.
    internal val adInfoActualAsync: suspend () -> Info = { loadAdInfoWithRetry() }
    // Returns "unknown" when the loaded info has a null id, and rethrows the error if the first
    // load failed.
    override val googleAdIdAsync: suspend () -> String = { adInfoDeferred.await().id ?: "unknown" }
    // Property initializers run in declaration order, so this Firebase fetch is launched before
    // init launches the ad info load. The fetched value is written into the provider's idState.
    private val firebaseIdentity: FirebaseIdentity = FirebaseIdentity("FirebaseId").also { provider ->
        val idState = provider.idState
        IdentificationScopes.idScope.launch {
            idState.value = provider.fetchId()
        }
    }
    // filterNotNull keeps null values out of the flow until an id is known.
    private val firebaseIdFlow: Flow<String> = firebaseIdentity.idFlow.filterNotNull()
    private val appSetIdProvider: AppSetIdProvider = AppSetIdProvider(context)
    private val appSetIdFlow: Flow<String> = appSetIdProvider.idFlow
    private val deviceIdProvider: DeviceIdProvider = DeviceIdProvider(application)
    private val deviceIdFlow: Flow<String> = deviceIdProvider.idFlow.filterNotNull()
    // The default lazy mode is synchronized, so concurrent getAdId calls run AdIdInitializer at
    // most once. It receives this instance while the instance is still under construction.
    private val adIdLazy: Lazy<String> = lazy(AdIdInitializer(this, 1))
    
    companion object: SingletonHolder<Identification, Context>(IdentificationConstructor)
    
    init
    {
        // Loading starts at construction so adInfoAsync callers usually find adInfoDeferred already
        // completed.
        IdentificationScopes.adInfoScope.launch {
            // A load that finally fails completes adInfoDeferred with the failure, so waiters do not hang.
            adInfoDeferred.completeWith(runCatching { loadAdInfoWithRetry() })
        }
    }
    
    private suspend fun loadAdInfo(): Info = coroutineScope {
        val googleApi = GoogleApiAvailabilityLight.getInstance()
        val resultCode = googleApi.isGooglePlayServicesAvailable(application)
        // Failing fast here gives withRetry an exception carrying Play services' readable error
        // text.
        if (resultCode != ConnectionResult.SUCCESS) {
            throw IllegalStateException(
                "Google Play services error: ${GoogleApiAvailabilityLight.getInstance().getErrorString(resultCode)}"
            )
        }
        AdvertisingIdClient.getAdvertisingIdInfo(application)
    }
    
    // getAdvertisingIdInfo blocks, so every attempt runs on the background dispatcher. The
    // RetryDelays table and a fresh RetryPolicy are handed to withRetry.
    private suspend fun loadAdInfoWithRetry(): Info = withContext(AppDispatchers.background) {
        withRetry(RetryDelays.delays, false, RetryPolicy()) {
            loadAdInfo()
        }
    }
    
    override suspend fun refreshAdId()
    {
        googleAdIdAsync()
    }
    
    override fun getAdId(): String = adIdLazy.value
    override fun getDeviceIdFlow(): Flow<String> = deviceIdFlow
    override fun getFirebaseIdFlow(): Flow<String> = firebaseIdFlow
    override fun getIdentity(): String = identity.getIdentity()
    fun getIdentityFlow(): Flow<String> = identity.identityFlow
    override fun setIdentity(identity: String) { this.identity.setIdentity(identity) }
}
