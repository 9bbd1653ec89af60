package app.customtabs;

import android.content.ComponentName;

/**
 * Keeps a session together with the callback stub and component it belongs to.
 */
public final class SessionHolder {
    public final b.b_2 session;
    public final ComponentName component;
    public final CallbackStub callback;

    public SessionHolder(b.b_2 session, CallbackStub callback, ComponentName component) {
        this.session = session;
        this.callback = callback;
        this.component = component;
    }
}
