/*
 * An abstract binder stub for Custom Tabs callbacks that holds the app-side CustomTabsCallback and
 * a Handler bound to the main looper.
 */
package app.customtabs;

import android.os.Handler;
import android.os.Looper;
import android.support.customtabs.ICustomTabsCallback;

import androidx.browser.customtabs.CustomTabsCallback;

public abstract class CallbackStub extends ICustomTabsCallback.Stub {
    public final CustomTabsCallback owner;
    public final Handler handler;

    public CallbackStub(CustomTabsCallback owner) {
        this.owner = owner;
        // Registering under this descriptor lets local queries for the interface return this
        // object.
        this.attachInterface(this, "android.support.customtabs.ICustomTabsCallback");
        this.handler = new Handler(Looper.getMainLooper());
    }
}
