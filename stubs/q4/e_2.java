// Stand-in for an obfuscated Firebase Crashlytics internal (q4.e_2, its key sanitizer; Crashlytics is
// not served here): only the call com/adjust/sdk/AdClickRunnable.java makes.
package q4;

public class e_2 {
    /** The value trimmed and cut to maxLength characters; null stays null. */
    public static String a(int maxLength, String value) {
        if (value == null) return null;
        String trimmed = value.trim();
        return trimmed.length() > maxLength ? trimmed.substring(0, maxLength) : trimmed;
    }
}
