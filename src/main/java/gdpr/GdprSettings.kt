package gdpr

import io.reactivex.Observable
import pref.Preference

/**
 * The GDPR-applies flag, read from the stored [applies] preference.
 */
class GdprSettings(private val applies: Preference<Any?>) {

    /** The current flag, then every change. */
    val updates: Observable<Boolean> = applies.asObservable().map { it as Boolean }
}
