/*
 * Wraps the value 0, meaning no flag bits set, in a PackageManager.ResolveInfoFlags.
 */
package com.adjust.sdk;

import android.content.pm.PackageManager;

public final class ResolveFlagsUtils {

    public static PackageManager.ResolveInfoFlags defaultResolveInfoFlags() {
        return PackageManager.ResolveInfoFlags.of(0L);
    }
}
