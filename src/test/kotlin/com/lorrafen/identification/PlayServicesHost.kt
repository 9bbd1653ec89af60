package com.lorrafen.identification

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Binder
import android.os.Parcel
import org.robolectric.Shadows.shadowOf

/**
 * Plays the device's Google Play services under Robolectric, the host's part: the Play services
 * and Play Store packages, installed and signed with Google's certificate (the library checks
 * it), and the advertising-id service that answers with [adId] once bound.
 */
object PlayServicesHost {
    fun install(context: Context, adId: String, limitAdTracking: Boolean = false) {
        val certificate = Signature(googleCertificate())
        val packageManager = shadowOf(context.packageManager)
        for (name in listOf("com.google.android.gms", "com.android.vending")) {
            packageManager.installPackage(PackageInfo().apply {
                packageName = name
                @Suppress("DEPRECATION")
                versionCode = 244000000
                longVersionCode = 244000000L
                @Suppress("DEPRECATION")
                signatures = arrayOf(certificate)
                applicationInfo = ApplicationInfo().apply { packageName = name; enabled = true }
            })
        }
        shadowOf(context.applicationContext as Application).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms"),
            ComponentName("com.google.android.gms", "com.google.android.gms.ads.identifier.service.AdvertisingIdService"),
            AdIdService(adId, limitAdTracking)
        )
    }

    /** The Play services signing certificate the library itself trusts (its first known one). */
    private fun googleCertificate(): ByteArray {
        val known = Class.forName("com.google.android.gms.common.zzl").getDeclaredField("zza")
            .apply { isAccessible = true }.get(null) as Array<*>
        var type: Class<*>? = known[0]!!.javaClass
        while (type != null) {
            type.declaredMethods.firstOrNull { it.name == "zzf" && it.parameterCount == 0 }?.let {
                it.isAccessible = true
                return it.invoke(known[0]) as ByteArray
            }
            type = type.superclass
        }
        error("no certificate")
    }

    /** The service side of IAdvertisingIdService: 1 = getId, 2 = isLimitAdTrackingEnabled. */
    private class AdIdService(private val adId: String, private val limitAdTracking: Boolean) : Binder() {
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            reply!!.writeNoException()
            when (code) {
                1 -> reply.writeString(adId)
                else -> reply.writeInt(if (limitAdTracking) 1 else 0)
            }
            return true
        }
    }
}
