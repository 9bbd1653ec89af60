/*
 * Static entry points for a Unity caller that set or remove extras on the shared analytics API and
 * turn a JSON string of parameters into an event sent through it.
 */
package com.lorrafen.analytics.unity

import analytics2.Analytics
import analytics2.AnalyticsApi
import android.os.Bundle
import events.AnalyticsEvent as Event
import navigation.TypedValue2 as TypedValue
import org.json.JSONException
import org.json.JSONObject

object AnalyticsPlugin {
    private val analytics: AnalyticsApi = Analytics.get()

    @JvmStatic
    fun AnalyticsSetProperty(key: String, value: String?) {
        analytics.putExtra(key, value)
    }

    @JvmStatic
    fun AnalyticsRemoveProperty(key: String) {
        analytics.removeExtra(key)
    }

    @JvmStatic
    fun AnalyticsSendEvent(eventName: String, params: String) {
        // The params string must parse to a JSON object, or the cast below throws; any key whose
        // getString call fails is dropped silently rather than failing the whole event.
        val json: TypedValue = TypedValue.parseJson(params, "couldn't parse Event params")
        val event = Event.Builder(eventName)

        val extras = Bundle()
        (json.value as JSONObject).keys().forEach { key ->
            try {
                (json.value as JSONObject).getString(key)?.let { value ->
                    extras.putString(key, value)
                }
            } catch (ignored: JSONException) {
            }
        }

        // The builder takes the value first, then the parameter name
        extras.keySet().forEach {
            event.putParam(extras.getString(it), it)
        }

        // The event goes through the same analytics instance that holds the extras set above.
        Event.send(event.build(), analytics)
    }
}
