package app.deviceinfo

import android.content.Context
import java.util.TimeZone

internal object DateHelper {
    /**
     * The device's time zone id, e.g. "Europe/Berlin".
     */
    fun getTimeZoneLabel(context: Context): String = TimeZone.getDefault().id
}
