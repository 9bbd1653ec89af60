/*
 * A Runnable that calls the stub owner's onPostMessage with the stored string as the message
 * argument and the stored extras.
 */
package app.customtabs;

import android.os.Bundle;

public final class PostMessageTask implements Runnable {
    public final CallbackStub stub;
    public final String callbackName;
    public final Bundle extras;

    public PostMessageTask(CallbackStub stub, String callbackName, Bundle extras) {
        this.stub = stub;
        this.callbackName = callbackName;
        this.extras = extras;
    }

    @Override
    public final void run() {
        stub.owner.onPostMessage(callbackName, extras);
    }
}
