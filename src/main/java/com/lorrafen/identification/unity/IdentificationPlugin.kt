package com.lorrafen.identification.unity

import G6.i
import identification.Identification
import kotlinx.coroutines.runBlocking

object IdentificationPlugin {

    /**
     * Fetched once, on first use of this object.
     */
    private val identification = Identification.getInstance()

    @JvmStatic
    @Throws(InterruptedException::class)
    fun GetAdvertisingId() = runBlocking {
        identification.getGoogleAdIdAsync()()
    }

    @JvmStatic
    fun GetInstallationId() = runBlocking {
        identification.getFirebaseIdFlow().i()
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun GetAdjustId() = runBlocking {
        identification.getDeviceIdFlow().i()
    }

    /**
     * Plain property reads; these and the Euid accessors never block.
     */
    @JvmStatic
    fun GetEasyAppId() = identification.adId

    @JvmStatic
    fun GetEuid() = identification.identity.identity

    @JvmStatic
    fun SetEuid(euid: String) {
        identification.identity.setIdentity(euid)
    }
}
