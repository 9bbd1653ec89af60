// Stand-in for an obfuscated Firebase Crashlytics internal (w4.f_2, its settings; Crashlytics is
// not served here): a type only, as com/adjust/sdk/CallbackRunnable.java passes it on.
package w4;

public class f_2 { }
