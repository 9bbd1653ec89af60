package app.reactive;

import io.reactivex.plugins.RxJavaPlugins;
import toolbar.ToolbarTimeKt;

public abstract class SafeSubscriberBase {

    public abstract void subscribeActual(CompletableObserver observer);

    public final void subscribeSafely(CompletableObserver observer) {
        try {
            subscribeActual(observer);
        }
        catch (NullPointerException ex) {
            // Null pointer exceptions from subscribeActual pass through unwrapped.
            throw ex;
        } catch (Throwable ex) {
            // Every other throwable goes through rethrowFatal and RxJavaPlugins.onError, then leaves as the
            // cause of a NullPointerException.
            ToolbarTimeKt.rethrowFatal(ex);
            RxJavaPlugins.onError(ex);

            // actually not, but can't pass out an exception otherwise...
            NullPointerException npe = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
            npe.initCause(ex);

            throw npe;
        }
    }
}
