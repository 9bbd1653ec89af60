/*
 * Reads a boolean attribute from an Activity's theme, treating an unresolved attribute as false.
 */
package app.util

import android.app.Activity
import android.util.TypedValue
import androidx.annotation.AttrRes

internal fun Activity.resolveThemeBoolean(@AttrRes attr: Int): Boolean {
    val typedValue = TypedValue()
    val wasSet = theme.resolveAttribute(attr, typedValue, true)
    // Any non-zero data counts as true.
    return wasSet && typedValue.data != 0
}
