// Stand-in for an obfuscated Firebase Crashlytics internal (o4.z_2, the uncaught-exception handler;
// Crashlytics is not served here): only the flag com/adjust/sdk/DeeplinkRunnable.java reads.
package o4;

import java.util.concurrent.atomic.AtomicBoolean;

public class z_2 {
    /** True while an exception is being handled. */
    public final AtomicBoolean e = new AtomicBoolean(false);
}
