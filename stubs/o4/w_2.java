// Stand-in for an obfuscated Firebase Crashlytics internal (o4.w_2, the Crashlytics core; Crashlytics
// is not served here): only what com/adjust/sdk/{AdClick,Callback,Deeplink}Runnable.java use.
package o4;

import w4.f_2;

public class w_2 {
    /** The controller the core hands its work to. */
    public final r_2 g = new r_2();

    /** Takes the settings the core was started with; this stand-in keeps no settings. */
    public void a(f_2 settings) { }
}
