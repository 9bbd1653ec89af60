/*
 * Groups a Custom Tabs service binder, a callback stub and a component name in final fields set
 * once by the constructor.
 */
package app.customtabs;

import android.content.ComponentName;
import android.support.customtabs.ICustomTabsService;

public final class SessionHolder {
    public final ICustomTabsService session;
    public final ComponentName component;
    public final CallbackStub callback;

    public SessionHolder(ICustomTabsService session, CallbackStub callback, ComponentName component) {
        this.session = session;
        this.callback = callback;
        this.component = component;
    }
}
