package rx

import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/** Debounce window, counted in the given unit. */
private const val DEBOUNCE_WINDOW = 300L

/**
 * Emits an item only after no other item followed it within the window.
 */
fun <T> Observable<T>.debounceByTimer(unit: TimeUnit): Observable<T> = debounce(DEBOUNCE_WINDOW, unit)
