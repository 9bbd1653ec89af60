/*
 * Finds the running app process with a matching pid, returning its name or an empty string when
 * none matches or the list is null; a null context fails.
 */
package app.process

import android.content.Context
import app.util.AndroidUtils

class ActivityManagerProcessNameProvider : ProcessNameProvider {

    override fun getProcessName(context: Context?, processId: Int): String {
        return AndroidUtils.getActivityManager(context!!).runningAppProcesses?.find { it.pid == processId }?.processName.orEmpty()
    }
}
