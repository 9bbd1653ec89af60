package app.reactive;

/**
 * A source that delivers its values to an {@link Observer}.
 */
public interface ObservableSource<T> {
    /**
     * The wildcard lets an Observer of any supertype of T subscribe.
     */
    void subscribe(Observer<? super T> observer);
}
