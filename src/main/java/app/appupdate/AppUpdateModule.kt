/*
 * Shared logger instance for app updates, exposed to Java as a static field.
 */
package app.appupdate

import logging.AppLogger

class AppUpdateModule(tag: String, pkg: String) : AppLogger(tag, pkg) {
    companion object {
        @JvmField
        val MODULE = AppUpdateModule("AppUpdateModule", "com.lorrafen.appupdate")
    }
}
