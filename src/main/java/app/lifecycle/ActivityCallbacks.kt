/*
 * Base lifecycle callbacks that make the save-instance-state callback a final no-op for every
 * subclass.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

abstract class ActivityCallbacks : Application.ActivityLifecycleCallbacks {

    final override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle
    ) {}
}
