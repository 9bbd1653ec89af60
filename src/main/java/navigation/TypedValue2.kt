/*
 * Holds one value whose role is fixed by a type tag set in the constructor: 0 a consent navigator,
 * 1 a JSON object, 2 an AtomicBoolean, 3 a reflected type, 4 a stored string preference.
 * construct, navigateBack and toString each cast value to the form their role expects, so each
 * works only on an instance made with the matching constructor; toString falls back to the default
 * form for every tag but 1.
 */
package navigation

import android.content.Context
import android.text.TextUtils
import consent.navigation.ConsentNavigator
import app.analytics.coroutines.CoroutineScopes as AppScopes
import prefs.PrefsFactory
import callbacks.Navigable
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.EnumMap
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import org.json.JSONObject
import pref.DefaultedPreference
import pref.PreferenceFactory

class TypedValue2 : ObjectConstructor<Any>, Navigable {
    val type: Int
    var value: Any? = null

    private constructor(type: Int, value: Any?) {
        this.type = type
        this.value = value
    }

    constructor() : this(1, null)

    internal constructor(navigator: ConsentNavigator) : this(0, navigator)

    constructor(context: Context) : this(4, fcmTokenPreference(context))

    constructor(initialValue: Boolean) : this(2, AtomicBoolean(initialValue))

    constructor(parameter: Type) : this(3, parameter)

    /**
     * Creates new [EnumMap] instance based on type parameter.
     *
     */
    override fun construct(): Any {
        // Expects the type of an EnumMap, for example EnumMap<Color, String>, whose first type
        // argument Color is a plain class; a raw EnumMap, a wildcard or a type variable key throws
        // JsonIOException.
        val mapType = value as Type
        if (mapType !is ParameterizedType) {
            throw JsonIOException("Invalid EnumMap type: $mapType")
        }
        val type = mapType.actualTypeArguments[0]
        if (type !is Class<*>) {
            throw JsonIOException("Invalid EnumMap type: $mapType")
        }
        @Suppress("UNCHECKED_CAST")
        return EnumMap<Nothing, Any?>(type as Class<Nothing>)
    }

    override fun navigateBack() {
        val navigator = value as ConsentNavigator
        val entries = navigator.pendingEntries
        // With more than one pending entry the top one is popped and a Back impression is
        // reported; with one or none, Unit is emitted on the listeners instead.
        if (entries.size > 1) {
            entries.pop()
            navigator.onImpression(NavCommand.Back)
        } else {
            navigator.listeners.emit(Unit)
        }
    }

    override fun toString(): String {
        when (type) {
            1 -> return (value as JSONObject).toString()
            else -> return super.toString()
        }
    }

    companion object {
        /**
         * Parses [TypedValue2] from json string.
         *
         */
        @JvmStatic
        fun parseJson(json: String?, label: String): TypedValue2 {
            try {
                val result = TypedValue2()
                // TextUtils.isEmpty is true for both null and an empty string, so either gives an
                // empty JSONObject.
                if (TextUtils.isEmpty(json)) {
                    result.value = JSONObject()
                } else {
                    result.value = JSONObject(json)
                }
                return result
            } catch (e: JSONException) {
                throw RuntimeException("$label: $json")
            }
        }

        /**
         * Creates the preference holding the FCM token.
         *
         */
        private fun fcmTokenPreference(context: Context): DefaultedPreference<String> {
            // Each call builds a new PreferenceFactory, whose shared change flow starts eagerly in
            // the app scope and registers its own listener.
            val preferences = PrefsFactory.preferences(context, "com.lorrafen.fcm.FCM_SETTINGS")
            return PreferenceFactory(preferences, AppScopes.scope).stringPreference("fcm_token", "")
        }
    }
}
