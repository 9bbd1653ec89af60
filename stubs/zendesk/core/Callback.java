// Stand-in for zendesk.core.Callback of the Zendesk SDK (not served here): only the obfuscated
// static com/adjust/sdk/ConfigRunnable.java calls, as a no-op.
package zendesk.core;

public class Callback {
    public static void a(Callback callback, Object value) { }
}
