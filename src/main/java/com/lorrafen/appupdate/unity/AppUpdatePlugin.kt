/*
 * Lets a Unity caller read the shared update manager's ready flag and complete an update when that
 * flag is set.
 */
package com.lorrafen.appupdate.unity

import appupdate.UpdateManager

object AppUpdatePlugin {
    private val updateManager: UpdateManager = UpdateManager.get()

    @JvmStatic
    fun IsUpdateReadyToInstall(): Boolean {
        return updateManager.isUpdateReady
    }

    @JvmStatic
    fun InstallUpdate(): Boolean {
        return if (updateManager.isUpdateReady) {
            updateManager.appUpdateManager.completeUpdate()
            // Clearing the flag makes a repeat call return false until the manager marks an update
            // ready again.
            updateManager.isUpdateReady = false
            true
        } else false
    }
}
