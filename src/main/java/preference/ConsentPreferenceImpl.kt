package preference

import pref.Preference

/**
 * A consent store's preference: every call goes to [delegate], whose stored type the caller names.
 */
@Suppress("UNCHECKED_CAST")
class ConsentPreferenceImpl<T>(delegate: Preference<*>) : Preference<T> by (delegate as Preference<T>)
