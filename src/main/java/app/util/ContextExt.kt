/*
 * Context extensions that read this app's own package data across Android API levels, using the
 * newer PackageManager overloads where the device has them. Most lookups fall back to null or
 * "unknown" instead of throwing. packageInfo lets its exceptions escape, and versionCode and
 * versionName catch only NameNotFoundException from it.
 */
package app.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

/**
 * Infix and binds tighter than !=, so this compares 0 with the masked flag bits.
 */
internal val Context.isDebuggable get() = 0 != applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE

/**
 * Any exception, including an unknown package, gives null. From API 30 the install source info
 * replaces the deprecated call.
 */
internal fun Context.getInstallerPackageName(): String? = runCatching {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        packageManager.getInstallSourceInfo(packageName).installingPackageName
    } else {
        packageManager.getInstallerPackageName(packageName)
    }
}.getOrNull()

internal fun Context.getMetaDataString(key: String?): String? = try {
    val applicationInfo = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
        packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
    } else {
        packageManager.getApplicationInfo(
            packageName,
            PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong()),
        )
    }
    // If no meta-data exists, metaData is null and the resulting exception is caught, giving null;
    // a missing key also gives null.
    applicationInfo.metaData.getString(key)
} catch (ignore: Exception) {
    null
}

/**
 * Throws NameNotFoundException if the lookup fails.
 */
internal val Context.packageInfo: PackageInfo
    get() = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
        packageManager.getPackageInfo(packageName, 0)
    } else {
        packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
    }

internal val Context.versionCode: String
    get() = try {
        // From API 28 the long version code is used; older devices report the int code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode.toString()
        } else {
            packageInfo.versionCode.toString()
        }
    } catch (e: PackageManager.NameNotFoundException) {
        "unknown"
    }

internal val Context.versionName: String
    get() = try {
        // A null versionName also maps to "unknown".
        packageInfo.versionName ?: "unknown"
    } catch (e: PackageManager.NameNotFoundException) {
        "unknown"
    }
