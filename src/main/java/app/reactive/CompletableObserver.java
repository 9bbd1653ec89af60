package app.reactive;

import io.reactivex.disposables.Disposable;

/**
 * Represents the observer side of a reactive completable source.
 */
public interface CompletableObserver {
    /**
     * Receives the Disposable handle for this subscription.
     */
    void onSubscribe(Disposable d);

    void onError(Throwable e);
    void onComplete();

}
