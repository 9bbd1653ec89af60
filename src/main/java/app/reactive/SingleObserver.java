package app.reactive;

/**
 * Receives a single success value or an error.
 *
 * @see Observer
 */
public interface SingleObserver<T> {
    void onSubscribe(q5.b_2 d);
    /**
     * Receives the one success value; onError is the other possible outcome.
     */
    void onSuccess(T value);
    void onError(Throwable e);
}
