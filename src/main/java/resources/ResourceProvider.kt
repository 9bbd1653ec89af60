package resources

import android.content.Context
import androidx.annotation.StringRes

/**
 * Reads the app's string resources.
 */
class ResourceProvider(private val context: Context) {
    fun getString(@StringRes id: Int): String = context.getString(id)
}
