// Stand-in for zendesk.commonui.PhotoPickerLifecycleObserver of the Zendesk SDK (not served here):
// only the obfuscated static app/input/CompletionListener.java calls, as a no-op.
package zendesk.commonui;

import java.util.List;

public class PhotoPickerLifecycleObserver {
    public static void b(PhotoPickerLifecycleObserver observer, List uris) { }
}
