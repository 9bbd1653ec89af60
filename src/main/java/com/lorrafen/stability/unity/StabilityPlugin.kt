/*
 * Reports free bytes on the data partition by running StatFs on Environment.getDataDirectory().
 * The first access to this object also fetches stateStore from Stability.holder during
 * initialization.
 */
package com.lorrafen.stability.unity

import android.os.Environment
import android.os.StatFs
import app.analytics2.Stability

object StabilityPlugin {
    @JvmField
    internal val stateStore = Stability.holder.get()

    // Free space of the data partition, in bytes
    @Suppress("unused")
    @JvmStatic
    fun GetAvailableDiskMemoryBytes(): Long {
        val path = stateStore.javaClass
            .let { Environment.getDataDirectory() }
        val stat = StatFs(path.absolutePath)
        val availableDisk = stat.availableBytes
        stat.totalBytes
        return availableDisk
    }
}
