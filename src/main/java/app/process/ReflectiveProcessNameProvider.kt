/*
 * Names the current process by reflectively calling ActivityThread.currentProcessName; context and
 * processId are not used, so only the calling process can be named.
 */
package app.process

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("PrivateApi")
class ReflectiveProcessNameProvider : ProcessNameProvider {

    override fun getProcessName(context: Context?, processId: Int): String? {
        val activityThreadClass = Class.forName("android.app.ActivityThread")
        val method = activityThreadClass.getMethod("currentProcessName")
        return method.invoke(null) as String
    }
}
