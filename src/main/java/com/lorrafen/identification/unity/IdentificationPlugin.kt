/*
 * Static identifier getters and an identity setter over one Identification instance; the
 * flow-based and suspending lookups block the calling thread through runBlocking until a value
 * arrives.
 */
package com.lorrafen.identification.unity

import identification.Identification
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

object IdentificationPlugin {

    private val identification = Identification.getInstance()

    @JvmStatic
    @Throws(InterruptedException::class)
    fun GetAdvertisingId() = runBlocking {
        // A load that failed (no Play services) answers as one without an id.
        runCatching { identification.googleAdIdAsync() }.getOrDefault("unknown")
    }

    @JvmStatic
    fun GetInstallationId() = runBlocking {
        // Blocks until the id flow emits its first value.
        identification.getFirebaseIdFlow().first()
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun GetAdjustId() = runBlocking {
        identification.getDeviceIdFlow().first()
    }

    @JvmStatic
    fun GetEasyAppId() = identification.getAdId()

    @JvmStatic
    fun GetEuid() = identification.getIdentity()

    @JvmStatic
    fun SetEuid(euid: String) {
        identification.setIdentity(euid)
    }
}
