package app.reactive;

import io.reactivex.disposables.Disposable;

/**
 * Receives a single success value or an error.
 *
 * @see Observer
 */
public interface SingleObserver<T> {
    void onSubscribe(Disposable d);
    /**
     * Receives the one success value; onError is the other possible outcome.
     */
    void onSuccess(T value);
    void onError(Throwable e);
}
