package app.reactive;

import io.reactivex.disposables.Disposable;

/**
 * Signal object that is informed of lifecycle events
 * on an observable.
 */
public interface Observer<T> {
    void onSubscribe(Disposable d);

    /**
     * Receives each value; onError and onComplete report how the stream ended.
     */
    void onNext(T value);
    void onError(Throwable e);
    void onComplete();

}
