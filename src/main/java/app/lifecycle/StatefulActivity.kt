/*
 * Per-activity record holding a weak reference, the hash code captured at construction and the
 * last dispatched state, which starts at CREATED; equality and hashing use only that hash.
 */
package app.lifecycle

import android.app.Activity
import java.lang.ref.WeakReference

internal class StatefulActivity(activity: Activity) {

    val activityRef: WeakReference<Activity>
    val hash: Int = activity.hashCode()
    var state: Int = ActivityStates.CREATED

    init {
        activityRef = WeakReference(activity)
    }

    override fun hashCode(): Int {
        return hash
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Requires the exact class, so a subclass instance never compares equal.
        if (StatefulActivity::class.java != other?.javaClass) {
            return false
        }
        val record = other as StatefulActivity
        return hash == record.hash
    }
}
