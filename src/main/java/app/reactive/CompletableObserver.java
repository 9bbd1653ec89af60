package app.reactive;

/**
 * Represents the observer side of a reactive completable source.
 */
public interface CompletableObserver {
    /**
     * Receives the q5.b_2 handle for this subscription.
     */
    void onSubscribe(q5.b_2 d);

    void onError(Throwable e);
    void onComplete();

}
