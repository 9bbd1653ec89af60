/*
 * Reports whether an activity is finishing or already destroyed; either one is enough.
 */
package utils

import android.app.Activity

fun Activity.isFinishingOrDestroyed(): Boolean = isFinishing || isDestroyed
