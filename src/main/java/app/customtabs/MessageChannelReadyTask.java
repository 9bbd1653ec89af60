/*
 * A Runnable that passes the stored extras to the stub owner's onMessageChannelReady when it runs.
 */
package app.customtabs;

import android.os.Bundle;

public final class MessageChannelReadyTask implements Runnable {
    public final CallbackStub stub;
    public final Bundle extras;

    public MessageChannelReadyTask(CallbackStub stub, Bundle extras) {
        this.stub = stub;
        this.extras = extras;
    }

    @Override
    public final void run() {
        stub.owner.onMessageChannelReady(extras);
    }
}
