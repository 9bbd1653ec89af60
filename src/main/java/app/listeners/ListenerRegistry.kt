package app.listeners

import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.subjects.PublishSubject

/**
 * Hot source of events: every value given to [emit] goes to the observers subscribed at that
 * moment.
 */
class ListenerRegistry<T : Any> : ObservableSource<T> {
    private val subject = PublishSubject.create<T>()

    fun emit(value: T) {
        subject.onNext(value)
    }

    override fun subscribe(observer: Observer<in T>) {
        subject.subscribe(observer)
    }
}
