/*
 * Contract for reading identifiers: suspending accessors for advertising info and its id, a
 * synchronous ad id, and flows for device and Firebase ids.
 */
package identification

import api.IdentityApi
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.flow.Flow

interface Identifier: IdentityApi
{
    suspend fun refreshAdId(): Unit
    val adInfoAsync: suspend () -> AdvertisingIdClient.Info
    val googleAdIdAsync: suspend () -> String
    fun getAdId(): String
    fun getDeviceIdFlow(): Flow<String>
    fun getFirebaseIdFlow(): Flow<String>
}
